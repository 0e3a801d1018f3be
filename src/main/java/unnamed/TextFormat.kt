package unnamed

enum class TextFormat {
    PLAIN {
        override fun format(content: String): String {
            return content
        }
    },
    HTML {
        override fun format(content: String): String {
            // Escapes ampersands and angle brackets, e.g. "a<b>" becomes "a&lt;b&gt;".
            return content.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        }
    };

    abstract fun format(content: String): String
}
