package com.helpshift.support;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Helpshift support service: the FAQ sections and questions it serves and the
 * conversation's messages, held in memory. Empty until a test adds content; what the app sends
 * (messages, attached images) is kept the same way. Each call is logged under the tag "HSService".
 */
public final class SupportService {
    private static final String TAG = "HSService";

    public interface Listener {
        void onContentChanged();
    }

    public static final class Question {
        public final String publishId;
        public final String title;
        public final String body;
        public final List<String> tags = new ArrayList<>();

        Question(String publishId, String title, String body) {
            this.publishId = publishId;
            this.title = title;
            this.body = body;
        }
    }

    public static final class Section {
        public final String publishId;
        public final String title;
        public final List<Question> questions = new ArrayList<>();

        Section(String publishId, String title) {
            this.publishId = publishId;
            this.title = title;
        }
    }

    private static final List<Section> sections = new ArrayList<>();
    private static final List<String> messages = new ArrayList<>();
    private static final List<Listener> listeners = new ArrayList<>();

    public static void addSection(String publishId, String title) {
        Log.d(TAG, "addSection " + publishId);
        sections.add(new Section(publishId, title));
        notifyListeners();
    }

    public static void addQuestion(String sectionPublishId, String publishId, String title, String body, String... tags) {
        Log.d(TAG, "addQuestion " + publishId + " to " + sectionPublishId);
        Question question = new Question(publishId, title, body);
        for (String tag : tags) {
            question.tags.add(tag);
        }
        getSection(sectionPublishId).questions.add(question);
        notifyListeners();
    }

    public static List<Section> getSections() {
        Log.d(TAG, "getSections");
        return new ArrayList<>(sections);
    }

    public static Section getSection(String publishId) {
        Log.d(TAG, "getSection " + publishId);
        for (Section section : sections) {
            if (section.publishId.equals(publishId)) {
                return section;
            }
        }
        return null;
    }

    public static Question getQuestion(String publishId) {
        Log.d(TAG, "getQuestion " + publishId);
        for (Section section : sections) {
            for (Question question : section.questions) {
                if (question.publishId.equals(publishId)) {
                    return question;
                }
            }
        }
        return null;
    }

    public static List<Question> getQuestionsTagged(String tag) {
        Log.d(TAG, "getQuestionsTagged " + tag);
        List<Question> tagged = new ArrayList<>();
        for (Section section : sections) {
            for (Question question : section.questions) {
                if (question.tags.contains(tag)) {
                    tagged.add(question);
                }
            }
        }
        return tagged;
    }

    public static List<String> getMessages() {
        Log.d(TAG, "getMessages");
        return new ArrayList<>(messages);
    }

    public static void addMessage(String message) {
        Log.d(TAG, "addMessage " + message);
        messages.add(message);
        notifyListeners();
    }

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private static void notifyListeners() {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onContentChanged();
        }
    }
}
