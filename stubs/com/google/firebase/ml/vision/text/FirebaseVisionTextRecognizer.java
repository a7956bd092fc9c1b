// Stand-in for ML Kit for Firebase (firebase-ml-vision): FirebaseVisionTextRecognizer, the on-device text recognizer.
// The recognition is handed on to Tess4J with Debian's tesseract (English): it runs when processImage is called, and the
// returned Task tells its listeners on their executors (a recognition error goes to the failure listeners).
package com.google.firebase.ml.vision.text;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import net.sourceforge.tess4j.Tesseract;

import java.awt.image.BufferedImage;

public class FirebaseVisionTextRecognizer {
    /**
     * Blocks the caller until OCR ends; the real recognizer works in the background.
     */
    public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        try {
            Bitmap bitmap = image.getBitmap();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            bufferedImage.setRGB(0, 0, width, height, pixels, 0, width);
            Tesseract tesseract = new Tesseract();
            tesseract.setDatapath("/usr/share/tesseract-ocr/5/tessdata");
            tesseract.setLanguage("eng");
            return Tasks.forResult(new FirebaseVisionText(tesseract.doOCR(bufferedImage)));
        } catch (Exception e) {
            return Tasks.forException(e);
        } catch (LinkageError e) {
            return Tasks.forException(new Exception(e));
        }
    }
}
