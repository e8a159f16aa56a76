package unnamed;

/** The companion object of BiometryManagerModule. */
public final class BiometryManagerCompanion {
}
