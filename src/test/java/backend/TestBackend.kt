package backend

/** One backend stand-in for all tests of a sandbox: RetrofitClient reads the server URL only once. */
object TestBackend {
    @JvmField
    val server = BackendServer()

    @JvmField
    val port = server.start(0)
}
