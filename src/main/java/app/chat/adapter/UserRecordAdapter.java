/*
 * Shows UserRecord entries as chat cards in the same layout as the user list, with the name and
 * last-message line always shown and the time field always hidden. The avatar is chosen from sppu,
 * then ppu, then a placeholder based on gender. Tapping a card opens ChatScreenActivity with the
 * name, ppu, iO, ls and uid as extras.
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

import app.chat.model.UserRecord;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UserRecordAdapter extends RecyclerView.Adapter<UserRecordAdapter.ChatViewHolder> {
    /**
     * Indexed by position when binding and again when a card is clicked.
     */
    List<UserRecord> chats;
    /**
     * Serves as the Glide context and starts the chat screen.
     */
    Activity activity;

    public UserRecordAdapter(Activity activity, List<UserRecord> chats){
        this.chats = chats;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Here Inflating your recyclerview item layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_chats_card_layout,parent,false);
        return new ChatViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, final int position) {

        UserRecord record = chats.get(position);

        holder.nameText.setText(record.dN);
        holder.lastMessageText.setText(record.st);
        holder.lastMessageText.setMaxLines(1);
        // This adapter shows no time, so the field is hidden for every row.
        holder.timeText.setVisibility(View.GONE);


        // Avatar order: a non-empty sppu is loaded as it is; otherwise a non-empty ppu is loaded;
        // otherwise gen picks a placeholder. For example, sppu null, ppu empty and gen "Male" give
        // placeholder_man.
        if(record.sppu != null && !record.sppu.isEmpty()){
            Glide.with(activity).load(record.sppu).into(holder.profileImage);
        }else{
            if(record.ppu != null && !record.ppu.isEmpty()){
                // The ppu image is requested at 600x200 and center-cropped to fill the circular
                // view.
                Glide.with(activity).load(record.ppu)
                        .override(600,200)
                        .centerCrop()
                        .into(holder.profileImage);
            }else{
                if(record.gen != null && !record.gen.isEmpty()){
                    if(record.gen.equals("Male")){
                        Glide.with(activity).load(R.drawable.placeholder_man).into(holder.profileImage);
                    }else if(record.gen.equals("Female")){
                        Glide.with(activity).load(R.drawable.placeholder_woman).into(holder.profileImage);
                    }else{
                        Glide.with(activity).load(R.drawable.placeholder_person).into(holder.profileImage);
                    }

                }else {
                    Glide.with(activity).load(R.drawable.placeholder_person).into(holder.profileImage);

                }
            }
        }

        // A new listener is set on each bind, and the extras are read from chats at the bound
        // position when the card is clicked.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ChatScreenActivity.class);
                intent.putExtra("recieverUserName",chats.get(position).dN);
                // ppu is passed under the key rPture and may be null when the record has no
                // picture.
                intent.putExtra("rPture",chats.get(position).ppu);
                intent.putExtra("iO",chats.get(position).iO);
                intent.putExtra("ls",chats.get(position).ls);
                intent.putExtra("rId",chats.get(position).uid);

                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    /**
     * Looks up the card's views once per inflated layout.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {

        CircleImageView profileImage;
        TextView nameText;
        TextView lastMessageText;
        TextView timeText;
        LinearLayout card;

        public ChatViewHolder(@NonNull View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.profile_image);
            nameText = itemView.findViewById(R.id.name);
            lastMessageText = itemView.findViewById(R.id.last_message);
            timeText = itemView.findViewById(R.id.time);
            card = itemView.findViewById(R.id.full_card);
        }

    }
}
