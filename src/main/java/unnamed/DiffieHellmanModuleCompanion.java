package unnamed;

/** The companion object of DiffieHellmanModule. */
public final class DiffieHellmanModuleCompanion {
}
