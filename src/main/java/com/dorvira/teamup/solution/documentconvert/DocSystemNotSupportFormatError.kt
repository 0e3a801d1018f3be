package com.dorvira.teamup.solution.documentconvert

/** The conversion server can't convert this document format (its codes 2 and 54). */
class DocSystemNotSupportFormatError : RuntimeException("document format not supported by the conversion server")
