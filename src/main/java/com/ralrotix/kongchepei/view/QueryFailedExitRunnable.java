/*
 * Exit posted when the bill fetch fails: it releases the pending id, nulls objectId, and finishes
 * with RESULT_CANCELED (0).
 */
package com.ralrotix.kongchepei.view;

class QueryFailedExitRunnable implements Runnable {
    final WayBillInsuranceActivity activity;

    QueryFailedExitRunnable(WayBillInsuranceActivity waybillinsuranceactivity) {
        activity = waybillinsuranceactivity;
    }

    @Override
    public void run() {
        WayBillListActivity.removePendingObjectId(activity.objectId);
        activity.objectId = null;
        activity.finishWithResult(0);
        activity.finish();
    }
}
