package unnamed

public abstract class MemberOverrideHandler {

    public abstract fun process(member: MemberDescriptor): Unit


    /**
     * This is open so subclasses can replace the default recording, while process must always be
     * implemented.
     */
    public open fun recordOverridden(member: MemberDescriptor, overridden: Collection<MemberDescriptor>): Unit { member.a(overridden) }

}
