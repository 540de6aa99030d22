/*
 * Lists Notification objects, each with an HTML-rendered title, a creation date and an unread
 * marker that shows when the read status is exactly "N". Tapping a row first asks the server to
 * mark it read through markNotificationRead, unless its status is already "Y". It then routes on
 * the notification type: job detail, article detail, a login screen, job recommendations or a job
 * alert search, each opened with extras copied from the notification. When the server reply
 * arrives, the callback sets the row's status to "Y" locally and refreshes the list, which hides
 * the unread marker. The text type and unknown types open nothing.
 */
package com.gallevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallevan.Fragments.JobRecomandationTabActivity;
import com.gallevan.Model.Notification;
import com.gallevan.R;
import com.gallevan.Utils.AppLog;
import com.gallevan.Utils.AppUtils;
import com.gallevan.Utils.ResponseListener;
import com.gallevan.lawcrossing.AlertSearchTabActivity;
import com.gallevan.lawcrossing.ArticleDeatilActivity;
import com.gallevan.lawcrossing.JobDeatilActivity;
import com.gallevan.lawcrossing.NewLoginActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationListAdapter extends BaseAdapter {
    Context context;
    ArrayList<Notification> notifications;
    LayoutInflater inflater;

    /**
     * Holds the message string from the most recent mark-read reply.
     */
    public String message;
    public int responseCode = 0;
    public String response;
    public String strResponse;
    public String token;
    Activity activity;
    String jobKey;

    /**
     * Type and link of the most recently tapped row, overwritten on every click.
     */
    public String noti_type, noti_link;
    /**
     * Position of the last tapped row, set before the read check in the click handler.
     */
    int selectedPosition;

    public NotificationListAdapter(Activity activity,  Context context, ArrayList<Notification> notifications) {
        super();
        this.context = context;
        this.notifications = notifications;
        this.activity = activity;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Sends the read request through Notification.callReadNotification with the row's id and
     * creation date, passing false as the final argument. pos records which list entry to update
     * once the reply arrives.
     */
    private void markNotificationRead(final Activity activity, String id, String createdDate, final int pos) {
        Notification notification = new Notification();
        notification.callReadNotification(activity, id, createdDate, new ResponseListener() {
            @Override
            public void onCompleteListener(String TAG, Object responseObject, String strResponse) {

                try {
                    // Only a reply that AppUtils.isJSONValid accepts can update the row; any other
                    // reply shows a toast and leaves the status as it was.
                    if (AppUtils.isJSONValid(responseObject.toString())) {
                        JSONObject json = new JSONObject(responseObject.toString());
                        // getString throws JSONException when "success" or "message" is missing,
                        // which skips the local update; the value of "success" does not decide
                        // whether the update happens.
                        json.getString("success");
                        message = json.getString("message");
                        if (notifications != null) {
                            // Uses the position captured at click time; if the list has changed
                            // meanwhile, any exception from get is caught below and only printed.
                            notifications.get(pos).setReadStatus("Y");
                            notifyDataSetChanged();
                        }

                    } else {
                        Toast.makeText(activity, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, false);

    }

    public void add(Notification object) {
        notifications.add(object);
    }

    public void addAll(ArrayList<Notification> object) {
        // Replaces the backing list reference rather than appending to it.
        notifications = object;
    }

    public void clear() {
        notifications.clear();
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int i) {
        return notifications.get(i);
    }

    @Override
    public long getItemId(int j) {
        return j;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.notification_list_item, null);
            holder = new ViewHolder();

            holder.title = (TextView) convertView
                    .findViewById(R.id.notification_title);
            holder.date = (TextView) convertView
                    .findViewById(R.id.notification_date);
            holder.unreadIcon = (ImageView) convertView.findViewById(R.id.imgview1);
            holder.title.setTypeface(AppUtils.custom_font_MontserratRegular);
            holder.date.setTypeface(AppUtils.custom_font_MontserratRegular);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Html.fromHtml lets titles carry markup and entities, which are rendered rather than
        // shown as raw text.
        holder.title.setText(Html.fromHtml(notifications.get(position).getTitle()));
        holder.date.setText(notifications.get(position).getCreatedDate());

        // getReadStatus must be non-null here, because equals is called on it.
        boolean unread = notifications.get(position).getReadStatus().equals("N");
        holder.unreadIcon.setVisibility(unread? View.VISIBLE : View.GONE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noti_type = notifications.get(position).getType();
                noti_link = notifications.get(position).getNotificationLink();

                selectedPosition = position;

                // The empty statement makes this branch do nothing for rows already marked "Y" in
                // any case. Any other status, including one that AppUtils.isValidString rejects,
                // sends the read request.
                if ((AppUtils.isValidString(notifications.get(selectedPosition).getReadStatus()) &&
                        (notifications.get(position).getReadStatus().equalsIgnoreCase("Y"))))
                    ;
                 else
                {

                    markNotificationRead(activity, notifications.get(position).getNotificationId(),
                            notifications.get(position).getCreatedDate(),
                            position);
                }


                // noti_type must be non-null, because equals is called on it; the comparisons are
                // case-sensitive.
                if (noti_type.equals("jobdetail")) {

                    // Example: a link carrying akey=123 gives the job key "123". Without akey,
                    // only the part before "?" is kept and the text after its last hyphen is the
                    // key, so a path ending "senior-attorney-4567?src=x" gives "4567". With no
                    // hyphen, lastIndexOf returns -1 and the whole remaining link becomes the key.
                    if (noti_link.contains("akey=")) {
                        Uri uri = Uri.parse(noti_link);
                        jobKey = uri.getQueryParameter("akey");
                        AppLog.LogI("Akey", jobKey);
                    } else {
                        if (noti_link.contains("?")) {
                            String key[] = noti_link.split("\\?");
                            String key1 = key[0];
                            jobKey = key1.substring(key1.lastIndexOf("-") + 1, key1.length());
                        } else
                            jobKey = noti_link.substring(noti_link.lastIndexOf("-") + 1, noti_link.length());
                    }

                    Intent i = new Intent(activity, JobDeatilActivity.class);

                    i.putExtra("TAG_JOBIDKEY", jobKey);
                    i.putExtra("TAG_ID", "0");
                    i.putExtra("TAG_APPLYED", "Notification");
                    // SINGLE_TOP reuses an existing instance that is already at the top of the
                    // task instead of stacking another copy.
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(i);

                } else if (noti_type.equals("articledetail")) {
                    Intent i = new Intent(activity, ArticleDeatilActivity.class);
                    i.putExtra("TAG_LINK", noti_link);
                    i.putExtra("TAG_TITLE", notifications.get(position).getTitle());
                    i.putExtra("notification_id", notifications.get(position).getNotificationId());
                    i.putExtra("created_dt", notifications.get(position).getCreatedDate());
                    i.putExtra("Screen", "NotificationBar");

                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(i);

                } else if (noti_type.equals("1ststep")) {

                    Intent intent1st = new Intent(activity, NewLoginActivity.class);
                    intent1st.putExtra("TAG_SCREEN", "settingscreen");
                    activity.startActivity(intent1st);

                    // This route also finishes the hosting activity after starting the login
                    // screen.
                    activity.finish();
                } else if (noti_type.equals("text")) {

                    // Returning here also skips the slide transition at the end of the handler.
                    return;
                } else if (noti_type.equals("ja_searchresult")) {

                    Intent intent = new Intent(activity, JobRecomandationTabActivity.class);
                    intent.putExtra("TAG_APPLYED", "Notification");
                    intent.putExtra("notification_id", notifications.get(position).getNotificationId());
                    intent.putExtra("created_dt", notifications.get(position).getCreatedDate());

                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);

                } else if (noti_type.equals("jobalert")) {

                    Intent intent = new Intent(activity, AlertSearchTabActivity.class);
                    intent.putExtra("TAG_APPLYED", "Notification");
                    intent.putExtra("notification_id", notifications.get(position).getNotificationId());
                    intent.putExtra("created_dt", notifications.get(position).getCreatedDate());
                    intent.putExtra("jobAlertId", notifications.get(position).getTypeAlertId());
                    intent.putExtra("jobAlertLogId", notifications.get(position).getTypeAlertLogId());

                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                } else {
                    // Unknown notification type: nothing to open
                    return;
                }
                // Reached only by the routes that started an activity, including the one that
                // finished the host.
                activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

            }
        });

        return convertView;
    }


    private class ViewHolder {
        TextView title;
        TextView date;
        ImageView unreadIcon;
    }

}
