package unnamed

enum class TextFormat {
    PLAIN {
        override fun format(content: String): String {
            return content
        }
    },
    HTML {
        override fun format(content: String): String {
            // Escapes angle brackets only, e.g. "a<b>" becomes "a&lt;b&gt;".
            return content.replace("<", "&lt;").replace(">", "&gt;")
        }
    };

    abstract fun format(content: String): String
}
