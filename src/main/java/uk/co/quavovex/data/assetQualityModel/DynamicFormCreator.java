/*
 * Turns a list of quality-check questions into form screens, one per question, in input order.
 * Each screen holds an optional heading label, the question item, extra photo-comment items for
 * photo questions, and then Save, Back and Next or Submit buttons. An empty input gives an empty
 * list.
 */
package uk.co.quavovex.data.assetQualityModel;

import java.util.ArrayList;

import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.forms.Photo;
import uk.co.quavovex.data.forms.Screen;
import uk.co.quavovex.utils.PhotoUtils;

public class DynamicFormCreator {

    // Converts the set of Asset questions into screens
    public ArrayList<Screen> convertToForm(String currentScreenName,
                                           String nextScreenName,
                                           ArrayList<QualityChecksQuestions> qualityChecksQuestions) {
        ArrayList<Screen> screens = new ArrayList<>();
        for (int i = 0;i < qualityChecksQuestions.size();i ++) {
            QualityChecksQuestions question = qualityChecksQuestions.get(i);
            ArrayList<FormItem> questions = new ArrayList<>();
            // The fifth argument is !isMandatory, so mandatory questions go in with false there.
            FormItem questionItem = new FormItem(question.getType(), question.question, question.id, "0", !question.isMandatory, question.tooltip,
                    question.mandatoryPhotos, question.options, question.triggers, question.official);
            // Type names are compared case-insensitively against the enum's viewType turned into a
            // string.
            if (question.getType().equalsIgnoreCase(PhotoUtils.FormViewType.Photos.viewType + "")) {
                ArrayList<Photo> photos = new ArrayList<>();
                int indexOfPhoto = 0;
                while (indexOfPhoto < PhotoUtils.MaxNumberOfPhoto.Thirty.maxNumberOfPhoto) {
                    indexOfPhoto = indexOfPhoto + 1;
                    // Slots are numbered from 1. With mandatoryPhotos = 2, Photo 1 and Photo 2 get
                    // "false" and every later slot gets "true".
                    photos.add(new Photo("Photo " + indexOfPhoto, question.id, indexOfPhoto > question.mandatoryPhotos ? "true" : "false"));
                }
                questionItem.setPhotos(photos);
            }
            // Tickbox questions get no separate heading label; every other type is preceded by
            // one.
            if (!question.getType().equalsIgnoreCase(PhotoUtils.FormViewType.Tickbox.viewType + "")) {
                questions.add(new FormItem("label", question.question, "", "0", true, question.tooltip,
                        0, null, question.triggers, question.official));
            }


            questions.add(questionItem);
            if (question.getType().equalsIgnoreCase(PhotoUtils.FormViewType.Photos.viewType + "")) {
                questions.add(new FormItem("label", "Photos Comment", "", "0", true, null,
                        0, null, question.triggers, question.official));
                questions.add(new FormItem(PhotoUtils.FormViewType.Freetext.viewType + "", "Photos Comment",
                        question.id, "0", true, "", 0, null, question.triggers, question.official));
            }
            questions.add(new FormItem("submit", "Save", question.id, question.official));
            // screens is still empty while the first question is handled, so only the first screen
            // has no Back button.
            if (!screens.isEmpty()) {
                questions.add(new FormItem("submit", "Back", question.id, question.official));
            }
            // With three questions, screen 1 shows Save and Next, screen 2 shows Save, Back and
            // Next, and screen 3 shows Save, Back and Submit.
            questions.add(new FormItem("submit", i == (qualityChecksQuestions.size() - 1) ? "Submit" : "Next",
                    question.id, question.official));
            // Every screen carries currentScreenName. Only the last screen's next name is left
            // empty, and all the others point to nextScreenName.
            if (i == (qualityChecksQuestions.size() - 1)) {
                screens.add(new Screen(currentScreenName, "", questions));
            } else {
                screens.add(new Screen(currentScreenName, nextScreenName, questions));
            }
        }
        return screens;
    }
}
