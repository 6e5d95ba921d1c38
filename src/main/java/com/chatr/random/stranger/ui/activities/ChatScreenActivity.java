package com.chatr.random.stranger.ui.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chatr.random.stranger.R;

import app.chat.UserPreferences;
import app.chat.adapter.MessageAdapter;
import app.chat.model.ChatRoomEntity;
import app.chat.model.MessageEntry;
import app.viewmodel.MainViewModel;
import app.viewmodel.UploadViewModel;

/**
 * The conversation with the user in the extra rId: the local messages, the messages waiting
 * remotely for this user (saved locally as they arrive), and a field with a Send button.
 */
public class ChatScreenActivity extends FragmentActivity {
    public MainViewModel viewModel;
    public RecyclerView recyclerView;
    public EditText messageInput;
    public Button sendButton;
    public String rId;
    public String recieverUserName;
    public String rPture;
    public String myUid;
    public String myName;
    public String mySmallPhoto;
    public String chatRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_screen);
        // Both extras and a stored user id are needed: the room id below calls compareTo on them,
        // which throws on a null.
        rId = getIntent().getStringExtra("rId");
        recieverUserName = getIntent().getStringExtra("recieverUserName");
        rPture = getIntent().getStringExtra("rPture");
        setTitle(recieverUserName);

        UserPreferences userPreferences = new UserPreferences(this);
        myUid = userPreferences.getUserId();
        myName = userPreferences.getUserName();
        // The room id is the two uids in sorted order joined by "_", the same for both users.
        chatRoom = myUid.compareTo(rId) < 0 ? myUid + "_" + rId : rId + "_" + myUid;

        recyclerView = findViewById(R.id.recyclerView);
        messageInput = findViewById(R.id.message_et);
        sendButton = findViewById(R.id.send_btn);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // Each change to the message list gets a new adapter, so the list is redrawn whole.
        viewModel.loadMessages(rId).observe(this, messages ->
                recyclerView.setAdapter(new MessageAdapter(getApplication(), messages, this)));

        // mySmallPhoto stays null until the profile arrives; a message sent before then carries no
        // sender picture.
        new ViewModelProvider(this).get(UploadViewModel.class).getProfile(myUid).observe(this, profile ->
                mySmallPhoto = profile == null ? null : profile.sppu);

        // Opening the screen marks the room with rId as read, which hides its unread mark in the
        // chat list.
        viewModel.markRoomRead(chatRoom, rId);
        viewModel.loadIncomingMessages(chatRoom, myUid);
        viewModel.incomingMessages.observe(this, messages -> {
            // An empty delivery inserts nothing.
            if (!messages.isEmpty()) {
                viewModel.insertMessages(messages);
            }
        });

        sendButton.setOnClickListener(v -> {
            String text = messageInput.getText().toString();
            // Only an empty field is ignored; text made of spaces is still sent.
            if (text.isEmpty()) return;
            long now = System.currentTimeMillis();
            // Remote send first, then the local copy. Both use the same text, and the local
            // message and room share the timestamp now.
            viewModel.sendChatMessage(chatRoom, rId, myUid, text, recieverUserName, rPture, mySmallPhoto, myName);
            // My own room is stored as read (true), with me as the last sender.
            viewModel.insertMessageAndRoom(new MessageEntry(rId, myUid, text, now),
                    new ChatRoomEntity(true, text, myName, rId, recieverUserName, rPture, now));
            messageInput.setText("");
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The remote listener removes every message it delivers: left attached after the screen
        // is gone, it would remove messages that nothing saves any more.
        viewModel.repository.removeRemoteListener(chatRoom);
    }
}
