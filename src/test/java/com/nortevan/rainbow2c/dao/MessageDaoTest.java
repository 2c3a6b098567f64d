/*
 * Stores three question messages, each through a new MessageDao, then reads them back with a fifth
 * DAO and checks that every field survives the round trip and that the list comes back newest
 * first.
 */
package com.nortevan.rainbow2c.dao;

import com.nortevan.rainbow2c.bean.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageDaoTest {

    @Test
    public void storedMessagesComeBackWhole_newestFirst() {
        for (int i = 1; i <= 3; i++) {
            Message m = new Message();
            m.qid = 100 + i;
            m.qdescription = "question " + i;
            m.category = "question";
            m.messageType = i;
            m.createTime = "2026-12-17 10:0" + i + ":00";
            new MessageDao(RuntimeEnvironment.getApplication()).addMessage(m);
        }
        List<Message> list = new MessageDao(RuntimeEnvironment.getApplication()).getMessageList();
        assertEquals(3, list.size());
        // Index 0 holds qid 103, the last one added, and index 2 holds 101; insertion order and
        // createTime rise together with i, so either ordering passes.
        assertEquals(103, list.get(0).qid);
        assertEquals(101, list.get(2).qid);
        assertEquals("question 3", list.get(0).qdescription);
        assertEquals("question", list.get(0).category);
        assertEquals(3, list.get(0).messageType);
        assertEquals("2026-12-17 10:03:00", list.get(0).createTime);
    }
}
