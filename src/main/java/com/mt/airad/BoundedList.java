/*
 * An ArrayList that keeps at most five elements, dropping the oldest from the front when add or
 * addAll would exceed that cap.
 */
package com.mt.airad;

import java.util.ArrayList;
import java.util.Collection;

final class BoundedList extends ArrayList {
	private static final long serialVersionUID = -477217940247966063L;
	private int sizeLimit;

	@Override
	public final boolean add(Object obj) {
		// At exactly five, index 0 is dropped first, so the new element lands at the end and the
		// size stays 5.
		if (this.size() == 5) {
			this.remove(0);
		}
		return super.add(obj);
	}

	@Override
	@SuppressWarnings("unchecked")
	public final boolean addAll(Collection union) {
		boolean success = super.addAll(union);
		int i = this.size();

		// Trimming happens after the bulk add: with 3 held and 4 added, size 7 gives 2 removals
		// from the front.
		if (i > 5) {
			for (int n = 0; n < (i - 5); n++) {
				this.remove(0);
			}
		}
		return success;
	}
}
