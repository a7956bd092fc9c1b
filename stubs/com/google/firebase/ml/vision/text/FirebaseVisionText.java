// Stand-in for ML Kit for Firebase (firebase-ml-vision): FirebaseVisionText, recognized text and its blocks
// (here the blocks are the recognized text split at blank lines).
package com.google.firebase.ml.vision.text;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseVisionText {
    private final String text;
    private final List<TextBlock> textBlocks = new ArrayList<>();

    FirebaseVisionText(String recognized) {
        text = recognized.trim();
        for (String block : text.split("\\n\\s*\\n")) {
            if (!block.trim().isEmpty()) {
                textBlocks.add(new TextBlock(block.trim()));
            }
        }
    }

    public String getText() {
        return text;
    }

    public List<TextBlock> getTextBlocks() {
        return Collections.unmodifiableList(textBlocks);
    }

    /**
     * Holds only text; real blocks also carry lines and bounding boxes.
     */
    public static class TextBlock {
        private final String text;

        TextBlock(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
