package com.elsalix.call2;

import static org.junit.Assert.assertEquals;

import com.elsalix.sdk.model.ThreadItem;
import com.google.gson.Gson;

import org.junit.Test;

public class ThreadMergerTest {

    @Test
    public void freshThreadValuesWinAndMissingOnesAreKept() {
        // As AQR_ChatListActivity merges a visitor_threads reply into a thread it already holds.
        Gson gson = new Gson();
        ThreadItem known = gson.fromJson("{\"thread_id\":\"t1\",\"agents\":\"Ann\",\"message\":\"old\",\"unseen_count\":\"2\"}", ThreadItem.class);
        ThreadItem fresh = gson.fromJson("{\"thread_id\":\"t1\",\"message\":\"new\",\"unseen_count\":\"0\"}", ThreadItem.class);

        ThreadItem merged = ThreadMerger.merge(known, fresh);
        assertEquals("Ann", merged.getAgents());
        assertEquals("new", merged.getMessage());
        assertEquals("0", merged.getUnseenCount());
    }
}
