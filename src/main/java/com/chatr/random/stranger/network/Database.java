package com.chatr.random.stranger.network;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.chat.dao.BlockedUserDao;
import app.chat.dao.ChatHeadDao;
import app.chat.dao.ChatMessageDao;
import app.chat.dao.PersonalDataDao;

/**
 * The local Room database: the user's profile, messages, chat heads and the seen list. One
 * instance per process; main-thread queries are allowed because RealtimeManager reads the seen
 * list on its listener's thread. Room builds Database_Impl, which is written by hand as Room would
 * generate it, since the build runs no annotation processor.
 */
public abstract class Database extends RoomDatabase {

    public static Database INSTANCE;

    public abstract PersonalDataDao personalDataDao();

    public abstract ChatMessageDao chatMessageDao();

    public abstract ChatHeadDao chatHeadDao();

    public abstract BlockedUserDao blockedUserDao();

    /**
     * The lock means that concurrent first calls build only one instance.
     */
    public static Database getInstance(Context context) {
        synchronized (Database.class) {
            if (INSTANCE == null) {
                // The application context keeps the singleton from holding on to an activity. The
                // name fixes which database file is opened, so renaming it starts from an empty
                // database.
                INSTANCE = Room.databaseBuilder(context.getApplicationContext(), Database.class, "chat_database")
                        .allowMainThreadQueries()
                        .build();
            }
        }
        return INSTANCE;
    }
}
