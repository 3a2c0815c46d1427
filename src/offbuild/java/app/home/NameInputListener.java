/*
 * Button handler for a text dialog. It sends the text typed into an EditText to the activity as
 * feedback, then dismisses the dialog.
 */
package app.home;

import android.content.DialogInterface;
import android.widget.EditText;

import com.brasatia.photos.HomeActivity;

public final class NameInputListener implements DialogInterface.OnClickListener {
   public final EditText input;
   public final HomeActivity activity;

   public NameInputListener(EditText input, HomeActivity activity) {
      this.input = input;
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      try {
         // The text is read when the button is clicked, not when the listener is created.
         String text = this.input.getText().toString();
         // Empty or whitespace-only input is ignored and keeps the dialog open
         if (text.length() == 0 || text.trim().length() == 0) {
            return;
         }

         this.activity.sendFeedback(text);
      } catch (Exception e) {
         e.printStackTrace();
      }

      dialog.dismiss();
   }
}
