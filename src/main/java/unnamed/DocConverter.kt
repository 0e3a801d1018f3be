package unnamed

/** A document conversion server (it turns a file into web pages the viewer shows). */
interface DocConverter {
    /** Where the server is: jobJson, status/{key} and view/{id} lie under baseUrl. */
    class Config(val baseUrl: String)

    val config: Config
}
