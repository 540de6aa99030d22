/*
 * Handles the delete action on a saved-job row. It asks for confirmation, and on Yes calls
 * Job.callHotListApi with "delete" and the row's job id. The job id and row index are stored on
 * the adapter before the call. DeleteResponseListener later reads that index to remove the row and
 * shows the server's message.
 */
package com.gallevan.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.gallevan.Model.Job;
import com.gallevan.Utils.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

class HotListDeleteListener implements View.OnClickListener {

    final HotListAdapter adapter;
    /**
     * Row index captured when getView bound this listener.
     */
    final int position;

    HotListDeleteListener(HotListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setTitle("JOB BOARD");
        // Not cancelable, so a back press or an outside touch does not dismiss the dialog; the
        // user must pick Yes or No.
        builder.setMessage("Are you sure want to delete ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new ConfirmDeleteListener())
                .setNegativeButton("No", new CancelDeleteListener());
        AlertDialog alert = builder.create();
        alert.show();
    }

    class ConfirmDeleteListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            adapter.jobId = adapter.items.get(position).get("jobid").toString();
            // The index is stored on the adapter, where DeleteResponseListener reads it once the
            // response comes back.
            adapter.deletePosition = position;
            dialog.cancel();
            Job job = new Job();
            job.callHotListApi(adapter.activity, "delete", adapter.jobId,
                    new DeleteResponseListener(), true);

        }

        class DeleteResponseListener implements ResponseListener {
            @Override
            public void onCompleteListener(String TAG, Object response, String jobId) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    adapter.message = jsonObject.getString("message");
                    // The row is removed only when TAG is "Yes". Otherwise only the message is
                    // shown. The response must be a JSON object with "message". A parse failure is
                    // printed, shown to the user, and nothing is removed.
                    if (TAG.equals("Yes")) {
                        // Removes by the stored index, so the list must still be in the order it
                        // had when Yes was pressed.
                        adapter.items.remove(adapter.deletePosition);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(adapter.activity, adapter.message, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(adapter.activity, adapter.message, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(adapter.activity, "Unable to delete the job. Please try again.",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    class CancelDeleteListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(final DialogInterface dialog, final int id) {
            // Choosing No only closes the dialog; no adapter state changes.
            dialog.cancel();
        }
    }

}
