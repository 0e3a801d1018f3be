package com.dorvira.teamup.solution.documentconvert

/** The conversion server failed to convert the document. */
class DocSystemConvertError : RuntimeException("document conversion failed")
