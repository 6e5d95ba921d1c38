package app.chat.dao;

import j.w;

import java.util.Map;

import m.q.o;

/**
 * Paths are absolute, so they resolve from the root of the configured base URL.
 */
public interface ModerationApi {
    @m.q.m_2("/bestchatapp/storeDPinDBforModeration")
    m.b_2<Void> storeDpForModeration(@m.q.a Map<String, String> map);

    @m.q.j_2
    @m.q.m_2("/bestchatapp/checkNSFW")
    m.b_2<Void> checkNsfw(@o w.b_2 part);
}
