/*
 * Holds a name and three derived values (a delegate type, a wrapped classifier descriptor and an
 * identifier node), each built by a supplier that reads back into this instance and kept in a
 * holder tied to a LockingStorageManager. The getters read those holders through getValue.
 * Substitution returns this instance or its plain descriptor when the substitution is empty and
 * wraps it otherwise.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

public abstract class AbsLazyNodeScope implements ArgumentNode {
	public final Name name;
	public final ReturnFunction<DelegateType> lazyDelegateType;
	public final ReturnFunction<ClassifierDescriptor> lazyDescriptor;
	public final ReturnFunction<IdentifierNode> lazyIdentifierNode;
	
	public AbsLazyNodeScope(StorageManager storageManager, Name name) {
		super();
		this.name = name;
		ResultSupplier lazyScopeSupplier = new ResultSupplier() {

			@Override
			public Object getResult() {
				ArgumentNode node = AbsLazyNodeScope.this;
				return DelegateTypes.create(node, node.getUnsubstitutedDescriptor());
			}
			
		};
		// Only a LockingStorageManager works here; any other StorageManager makes this cast throw
		// ClassCastException.
		LockingStorageManager lockingManager = (LockingStorageManager) storageManager;
		// The delegate type holder comes from createValue, whereas the two holders below are built
		// directly with the LazyValue constructor on the same manager.
		this.lazyDelegateType = lockingManager.createValue(lazyScopeSupplier);
		
		
		ResultSupplier lazyDescriptorSupplier = new ResultSupplier(){
		
			@Override
			public Object getResult() {
				return new ClassifierDescriptorWrapper(AbsLazyNodeScope.this.getUnsubstitutedDescriptor());
			}
		};
		this.lazyDescriptor = new LockingStorageManager.LazyValue<>(lockingManager, lazyDescriptorSupplier);
		
		ResultSupplier lazyClassSupplier = new ResultSupplier() {
			
			@Override
			public Object getResult() {
				return new ArgumentIdentifierNode(AbsLazyNodeScope.this);
			}
		};
		this.lazyIdentifierNode = new LockingStorageManager.LazyValue<>(lockingManager, lazyClassSupplier);
		
	}
	
	@Override
	public ClassifierDescriptor getSubstitutedDescriptor(Substitution typeSubstitution) {
		// An empty substitution returns the unsubstituted descriptor itself; otherwise that
		// descriptor is wrapped with a Substitutor built from the substitution.
		if (typeSubstitution.isEmpty()) {
			return this.getUnsubstitutedDescriptor();
		}
		Substitutor substitutor = new Substitutor(typeSubstitution);
		return new SubstitutedClassifierDescriptor(this.getUnsubstitutedDescriptor(), substitutor);
	}

	@Override
	public ArgumentNode substitute(Substitutor givenSubstitutor) {
		return givenSubstitutor.isEmpty() ? this : new SubstitutedArgumentNode(this, givenSubstitutor);
	}

	@Override
	public <R, D> R accept(NodeVisitor<R, D> visitor, D data) {
		return visitor.visit(this, data);
	}

	@Override
	public DelegateType getDelegateType() {
		return this.lazyDelegateType.getValue();
	}

	@Override
	public ClassifierDescriptor getWrappedDescriptor() {
		return this.lazyDescriptor.getValue();
	}

	@Override
	public IdentifierNode getIdentifierNode() {
		return this.lazyIdentifierNode.getValue();
	}

	@Override
	public Name getName() {
		return this.name;
	}

	/**
	 * Returns this instance, matching substitute, which also returns this for an empty
	 * substitutor.
	 */
	@Override
	public ArgumentNode original() {
		return this;
	}
}
