package com.dorlavan.im.adapter;

import com.dorlavan.im.nb.NameBinding;

/**
 * Interface for the Adapter used as the holding ground for all
 * Managed Objects associated with an implementing class.
 */
public interface IMProtocolAdapter {

	/**
	 * Must return non-null for every child binding, because the Get walk uses the result directly.
	 */
	public abstract AdapterManagedObject getMO(NameBinding nb);
}
