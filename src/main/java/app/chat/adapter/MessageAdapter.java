/*
 * Shows chat messages in a RecyclerView and decides for each message whether it is text or an
 * image by looking for substrings in its text field mT. Tap and long-press listeners are set once
 * per holder and look up the message when the event happens. Tapping a Firebase Storage link
 * offers a preview or a download. A download asks for storage permissions through TedPermission,
 * then runs ImageDownloadTask; its onPostExecute passes the bitmap to saveImage, which writes a
 * JPEG, has the media scanner index it, points the message at the local file through Repository
 * and deletes the remote image. A long press deletes the message and removes it from the list that
 * the caller shares with the adapter.
 */
package app.chat.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.chatr.random.stranger.R;
import com.chatr.random.stranger.ui.activities.FullScreenImageActivity;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import app.chat.Repository;
import app.chat.UserPreferences;
import app.chat.model.MessageEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder>{

    /**
     * The same list object the caller passed in; a long press removes entries from it directly, so
     * the caller sees the removal and adapter positions always index into it.
     */
    List<MessageEntry> messages;
    /**
     * Used for toasts, colours, Glide and preferences, and cast to Application whenever a
     * Repository is built, so it must be an Application instance or those casts throw
     * ClassCastException.
     */
    Context context;
    /**
     * Used to build the option dialog and to start FullScreenImageActivity.
     */
    Activity activity;

    public MessageAdapter(Context context, List<MessageEntry> messages, Activity activity){
        this.messages = messages;
        this.context = context;
        this.activity = activity;
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Here Inflating your recyclerview item layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_layout,parent,false);

        MessageViewHolder holder = new MessageViewHolder(itemView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read at click time, not captured at bind time, so the row that
                // was tapped is looked up even after earlier rows have shifted. A row that is being
                // removed has none.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                MessageEntry message = messages.get(position);

                // A message whose text contains the storage host is a remote image, so a tap
                // offers preview or download instead of opening it at once.
                if(message.mT.contains("https://firebasestorage.googleapis.com")){

                    final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

                    dialog.setTitle("Choose an option");

                    String [] options =
                            {
                                    "Preview Image",
                                    "Download image to Device"
                            };

                    dialog.setItems(options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // which is the index into options: 0 opens the preview, 1 starts the
                            // download.
                            switch (which){

                                case 0:
                                    Toast.makeText(context, "Loading ...", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(context, FullScreenImageActivity.class);
                                    // The preview receives the remote URL itself, not a local
                                    // copy.
                                    intent.putExtra("imageUrl",message.mT);
                                    activity.startActivity(intent);
                                    break;

                                case 1:
                                    PermissionListener permissionListener = new PermissionListener() {

                                        // Permission granted
                                        @Override
                                        public void onPermissionGranted() {

                                            Toast.makeText(context, "Downloading. Please Wait...", Toast.LENGTH_SHORT).show();
                                            // The download runs off the main thread; the URL
                                            // passed here also becomes DownloadResult.url, which
                                            // saveImage uses to find the message to repoint.
                                            new ImageDownloadTask().execute(message.mT);
                                        }

                                        // Permission denied
                                        @Override
                                        public void onPermissionDenied(List<String> deniedPermissions) {
                                            Toast.makeText(context, "Permission Denied\n" , Toast.LENGTH_SHORT).show();
                                        }

                                    };

                                    TedPermission.Builder permissionBuilder = TedPermission.create();
                                    permissionBuilder.setPermissionListener(permissionListener);
                                    permissionBuilder.setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]");
                                    // Both storage permissions are requested together; the
                                    // listener above runs only once the user has answered, so the
                                    // download never starts before permission is granted.
                                    permissionBuilder.setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    permissionBuilder.check();
                                    break;
                            }
                        }
                    });

                    AlertDialog alertDialog = dialog.create();
                    alertDialog.show();

                }else if(message.mT.contains(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getAbsolutePath()) ||
                        message.mT.contains("com.chatr.random.stranger")) {

                    Intent intent = new Intent(context, FullScreenImageActivity.class);
                    intent.putExtra("imageUrl", message.mT);
                    activity.startActivity(intent);
                }

            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return true;
                MessageEntry message = messages.get(position);
                // A new Repository is built for each long press from the Application-cast context.
                Repository repository = new Repository((Application)context);
                // The message is deleted by its idx field, and its row goes from the list at once,
                // before the repository's refresh brings the same list.
                repository.deleteMessage(message.idx);
                // The entry is removed from the list before notifyItemRemoved, so getItemCount
                // already reports the smaller size when RecyclerView animates only that row away.
                messages.remove(position);
                notifyItemRemoved(position);

                return true;
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {

        MessageEntry message = messages.get(position);

        // The row may have shown another message, so every view starts out shown.
        holder.messageText.setVisibility(View.VISIBLE);
        holder.imageView.setVisibility(View.VISIBLE);
        holder.timeText.setVisibility(View.VISIBLE);

        // Read on every bind to compare the sender id with the current user's id.
        UserPreferences userPreferences = new UserPreferences(context);

        // Own messages align right and use the my_message bubble. Holders are recycled, so each
        // branch sets the alignment, the colours and the gravity that the other one changes.
        if(message.sID.equals(userPreferences.getUserId())){

            RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) holder.card.getLayoutParams();
            // ALIGN_PARENT_RIGHT pushes own bubbles to the right edge; the other branch removes
            // the rule again.
            cardParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.card.setLayoutParams(cardParams);

            holder.card.setBackgroundResource(R.drawable.my_message);
            holder.messageText.setTextColor(ContextCompat.getColor(context, R.color.my_message_color));
            holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.my_message_color));
            holder.timeText.setGravity(Gravity.END);
            holder.messageText.setGravity(Gravity.END);

        }else{

            RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) holder.card.getLayoutParams();
            cardParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.card.setLayoutParams(cardParams);
            holder.timeText.setGravity(Gravity.START);
            holder.messageText.setGravity(Gravity.START);

            // Context.getColor exists only from API 23, so older devices read the same colours
            // through ContextCompat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.messageText.setTextColor(context.getColor(R.color.their_message_color));
                holder.timeText.setTextColor(context.getColor(R.color.white));
            } else {
                holder.messageText.setTextColor(ContextCompat.getColor(context,R.color.their_message_color));
                holder.timeText.setTextColor(ContextCompat.getColor(context,R.color.white));
            }
            holder.card.setBackgroundResource(R.drawable.their_message);
        }

        // RelativeTimeTextView shows the time as relative to the reference time message.tt.
        holder.timeText.setReferenceTime(message.tt);

        // Remote images are not fetched while binding: a fixed click_download drawable, cropped to
        // 400x400, stands in until the user taps the row to preview or download.
        if(message.mT.contains("https://firebasestorage.googleapis.com")){
            Glide.with(context)
                    .load(context.getDrawable(R.drawable.click_download))
                    .override(400,400)
                    .centerCrop()
                    .into(holder.imageView);
            holder.messageText.setVisibility(View.GONE);

        }else if(message.mT.contains("com.chatr.random.stranger")){
            // Any exception while starting the load is swallowed, and the text is still hidden
            // below.
            try {
                if(message.sID.equals(userPreferences.getUserId())){

                    Glide.with(context)
                            .load(message.mT)
                            .override(400,400)
                            .centerCrop()
                            .into(holder.imageView);

                }else{
                    holder.imageView.setVisibility(View.GONE);
                    holder.timeText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
            holder.messageText.setVisibility(View.GONE);
        }else if(message.mT.contains(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath())){
            Glide.with(context)
                    .load(message.mT)
                    .override(400,400)
                    .centerCrop()
                    .into(holder.imageView);
            holder.messageText.setVisibility(View.GONE);

        }else{
            // Plain text: the message is shown as text and the image view is hidden.
            holder.messageText.setText(message.mT);
            holder.imageView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Looks up the row's views once, so binding does not search the layout again.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {

        TextView messageText;
        RelativeTimeTextView timeText;
        TextView usernameText;
        ImageView imageView;
        LinearLayout card;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.message_tv);
            timeText = itemView.findViewById(R.id.time_tv);
            usernameText = itemView.findViewById(R.id.username_tv);
            imageView = itemView.findViewById(R.id.image_iv);
            card = itemView.findViewById(R.id.full_card);
        }

    }

    /**
     * Asks the media scanner to index the new file so gallery apps can list it; the completion
     * callback does nothing.
     */
    private void scanMediaFile(File photo) {
        MediaScannerConnection.scanFile(context, new String[]{photo.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        // Nothing to do once the scan has finished
                    }
                });
    }

    /**
     * path is the remote URL the bitmap came from; the JPEG goes into a subfolder of the public
     * Pictures directory, created if it is missing.
     */
    private void saveImage(Bitmap finalBitmap, String path) {

        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        File myDir = new File(root, "Random Stranger Chatr");
        boolean success = true;
        if (!myDir.exists()) {
            success = myDir.mkdirs();
        }
        // The name is IMG_ followed by the current millisecond clock value, then .jpg, so each
        // save gets a new name.
        String fname = "IMG_"+ System.currentTimeMillis() +".jpg";

        File file= new File(myDir,fname);
        // The stream is closed however the write ends.
        try (FileOutputStream out = new FileOutputStream(file)) {
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            // The toast, the scan and both repository calls run only after compress and flush
            // complete without an exception; any exception skips them all and is only printed.
            Toast.makeText(context, "Image saved in Gallery", Toast.LENGTH_SHORT).show();
            scanMediaFile(file);
            Repository repository = new Repository((Application) context);
            // The message text is switched to the local absolute path before the remote image is
            // deleted, so the message keeps pointing at a copy that exists.
            repository.updateMessageText(path,file.getAbsolutePath());
            repository.deleteRemoteImage(path);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread; the failed flag
     * is set by the first and read by the second.
     */
    private class ImageDownloadTask extends AsyncTask<String,Void,ImageDownloadTask.DownloadResult>
    {
        String TAG = "DownloadImage";
        boolean failed = false;

        @Override
        protected ImageDownloadTask.DownloadResult doInBackground(String... url)
        {
            // Only the first URL is used, paired with its bitmap so that the result still carries
            // the URL.
            return new DownloadResult(url[0],downloadBitmap(url[0]));
        }

        // Helper method to download the Bitmap from the url

        private Bitmap downloadBitmap(String url) {
            Bitmap bitmap = null;
            try {
                URL imageUrl = new URL(url);
                InputStream in = imageUrl.openStream();
                // decodeStream returns null for data it cannot decode, without throwing, so failed
                // stays false in that case.
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Keeps the source URL next to the bitmap so that onPostExecute can pass both to
         * saveImage.
         */
        class DownloadResult {
            String url;
            Bitmap bitmap;

            public DownloadResult(String url, Bitmap bitmap) {
                this.url = url;
                this.bitmap = bitmap;
            }
        }

        protected void onPostExecute(ImageDownloadTask.DownloadResult result)
        {
               saveImage(result.bitmap,result.url);
               // The failure toast is shown when the download threw or when the data did not
               // decode to a bitmap.
               if(failed || result.bitmap == null){
                   Toast.makeText(context, "Image Not Downloaded. Ask sender to send it again", Toast.LENGTH_SHORT).show();
               }
        }
    }

}
