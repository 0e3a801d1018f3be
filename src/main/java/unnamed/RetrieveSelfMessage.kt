package unnamed

import com.dorvira.teamup.hshi.R

data class RetrieveSelfViewModel(override val index : Long,
                                 override val popupContent : String,
                                 val created : String,
                                 override val userName : String,
                                 override val profileImageUrl : String) : RetrieveViewModel {

    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it.
     */
    override var accessToken : String = ""

    /**
     * The layout id doubles as the view type. A factory other than ChatTypeFactory throws
     * ClassCastException.
     */
    override fun type(typeFactory : TypeFactory) : Int {
        typeFactory as ChatTypeFactory
        return R.layout.chat_cell_retrieved_message_self
    }
}
