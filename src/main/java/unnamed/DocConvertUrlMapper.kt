package unnamed

import com.dorvira.teamup.solution.documentconvert.DocSystemConvertError
import com.dorvira.teamup.solution.documentconvert.DocSystemNotSupportFormatError
import com.dorvira.teamup.solution.documentconvert.SynapDocStatus

class DocConvertUrlMapper(
    val converter: DocConverter
) : ValueMapper<SynapDocStatus, String> {

    override fun apply(result: SynapDocStatus): String {
        // 0 means converted; 2 and 54 mean the format is not supported
        return when (result.code) {
            // The viewer URL is the base URL, then /view/, then the file id, e.g. fileId 42 gives
            // "<baseUrl>/view/42".
            0 -> {
                val baseUrl = converter.config.baseUrl
                val fileId = result.fileId
                "$baseUrl/view/$fileId"
            }
            2, 54 -> {
                throw DocSystemNotSupportFormatError()
            }
            else -> {
                // Any other code, including negative ones, fails as a conversion error.
                throw DocSystemConvertError()
            }
        }
    }
}
