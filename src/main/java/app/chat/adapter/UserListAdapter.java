/*
 * Shows user summaries as cards with a name, a last-message line, a gender label and an avatar;
 * tapping a card opens ChatScreenActivity with the user's name, ls and uid as extras. When the
 * remove-all-images preference is on, both the last-message line and the remote avatar are left
 * out, and the avatar falls back to a placeholder chosen by gender.
 */
package app.chat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.chatr.random.stranger.R;
import com.chatr.random.stranger.ui.activities.ChatScreenActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import app.chat.UserPreferences;
import app.chat.model.UserSummary;

import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> {
    /**
     * Indexed by position when binding and again when a card is clicked.
     */
    List<UserSummary> users;
    /**
     * Serves as the context for Glide and preferences and starts the chat screen.
     */
    Activity activity;

    public UserListAdapter(Activity activity,List<UserSummary> users){
        this.users = users;
        this.activity = activity;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Here Inflating your recyclerview item layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_chats_card_layout,parent,false);
        return new UserViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, final int position) {

        UserSummary summary = users.get(position);

        holder.nameText.setText(summary.dN);

        // Read on every bind so a change to the image preference applies the next time a row is
        // bound.
        UserPreferences userPreferences = new UserPreferences(activity);

        if(!userPreferences.isRemoveAllImages()){
            holder.lastMessageText.setText(summary.st);
            holder.lastMessageText.setMaxLines(1);
        }else{
            holder.lastMessageText.setVisibility(View.GONE);
        }


        if(summary.gen != null){
            // The gender is shown in the time field.
            holder.timeText.setText(summary.gen);
            // Shown again in case the card last showed a user without one.
            holder.timeText.setVisibility(View.VISIBLE);
        }else{
            holder.timeText.setVisibility(View.GONE);
        }

        // A remote avatar is loaded only when sppu is non-empty and images are allowed; otherwise
        // gen picks the placeholder by exact, case-sensitive match. For example, sppu "" with gen
        // "Female" loads placeholder_woman, while gen "male" or null loads placeholder_person.
        if(summary.sppu != null && !summary.sppu.isEmpty() && !userPreferences.isRemoveAllImages()){
            Glide.with(activity).load(summary.sppu).into(holder.profileImage);
        }else{
            if(summary.gen != null && !summary.gen.isEmpty()){
                if(summary.gen.equals("Male")){
                    Glide.with(activity).load(R.drawable.placeholder_man).into(holder.profileImage);
                }else if(summary.gen.equals("Female")){
                    Glide.with(activity).load(R.drawable.placeholder_woman).into(holder.profileImage);
                }else{
                    Glide.with(activity).load(R.drawable.placeholder_person).into(holder.profileImage);
                }

            }else {
                Glide.with(activity).load(R.drawable.placeholder_person).into(holder.profileImage);

            }
        }

        // A new listener is set on each bind and replaces the one the recycled card had before.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ChatScreenActivity.class);
                // The extras are read from users when the card is clicked, at the position
                // captured when the row was bound.
                intent.putExtra("recieverUserName",users.get(position).dN);
                intent.putExtra("ls",users.get(position).ls);
                intent.putExtra("rId",users.get(position).uid);

                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Looks up the card's views once per inflated layout.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {

        CircleImageView profileImage;
        TextView nameText;
        TextView lastMessageText;
        TextView timeText;
        LinearLayout card;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.profile_image);
            nameText = itemView.findViewById(R.id.name);
            lastMessageText = itemView.findViewById(R.id.last_message);
            timeText = itemView.findViewById(R.id.time);
            card = itemView.findViewById(R.id.full_card);
        }

    }
}
