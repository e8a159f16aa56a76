package unnamed;

/** The companion object of Curve25519Module. */
public final class Curve25519ModuleCompanion {
}
