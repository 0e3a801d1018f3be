/*
 * Bound reference to SearchFileViewModel.onFileSelected that takes two arguments. The view model
 * passed in becomes the receiver, and invoke forwards the SearchFileModel and the Int to it.
 */
package unnamed

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class FileSelectedReference(owner: SearchFileViewModel) : FunctionReference(2, owner),
        Function2<SearchFileModel, Int, Any?> {
    override val name: String
        get() = "onFileSelected"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(SearchFileViewModel::class.java)

    override fun getSignature(): String =
        "onFileSelected(Lcom/dorvira/teamup/ui/filecollection/search/SearchFileModel;I)V"

    /**
     * Casts the stored receiver back to SearchFileViewModel before the call.
     */
    override fun invoke(p1: SearchFileModel, p2: Int) = (this.receiver as SearchFileViewModel).onFileSelected(p1, p2)
}
