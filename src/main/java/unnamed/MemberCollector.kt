package unnamed

class MemberCollector(val members: MutableCollection<MemberDescriptor>) : OverridingStrategy() {
    override fun addMember(fakeOverride: MemberDescriptor) {
        markOverridden(fakeOverride, null)
        members.add(fakeOverride)
    }

    /**
     * Conflicts are ignored; both members are left as they are.
     */
    override fun reportConflict(fromSuper: MemberDescriptor, fromCurrent: MemberDescriptor) {
    }
}
