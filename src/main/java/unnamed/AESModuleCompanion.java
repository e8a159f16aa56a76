package unnamed;

/** The companion object of AESModule. */
public final class AESModuleCompanion {
}
