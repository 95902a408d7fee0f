/*
 * Posted to the adapter's handler after a query ends, it passes the result to refreshList. That
 * result is the payload list when the stored code is 50104 and the list is non-empty. Otherwise it
 * is a new empty list, which makes the adapter show its no-result row.
 */
package com.bramedor.yy.novel.ui;

import java.util.ArrayList;
import java.util.List;

class PopulateRunnable implements Runnable {
	final QueryThread2 owner;
	
	PopulateRunnable(QueryThread2 pQueryThread){
		owner = pQueryThread;
	}
	@SuppressWarnings("unchecked")
	public void run() {
		if (owner.owner.adapter.queryCode == 50104) {
			List responseList = (List) owner.owner.adapter.queryResult.getPayload();
			if (responseList != null && responseList.size() > 0) {
				owner.owner.adapter.refreshList(owner.owner.adapter.context, responseList, owner.owner.adapter.fromStation,
						owner.owner.adapter.toStation);
			} else {
				List trainList = new ArrayList();
				owner.owner.adapter.refreshList(owner.owner.adapter.context, trainList, owner.owner.adapter.fromStation,
						owner.owner.adapter.toStation);
			}
		} else {
			List trainList = new ArrayList();
			owner.owner.adapter.refreshList(owner.owner.adapter.context, trainList, owner.owner.adapter.fromStation,
					owner.owner.adapter.toStation);
		}
	}
}
