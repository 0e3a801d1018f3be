/*
 * Joins MemberDescriptor and ModuleDescriptorsHolder into one interface, adding no members.
 */
package unnamed

interface MemberModuleDescriptor : MemberDescriptor, ModuleDescriptorsHolder
