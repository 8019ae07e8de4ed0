/*
 * Asks for a player name and, on OK, passes it to the canvas's saveHighScore; Exit ends the
 * MIDlet.
 */
package bowling;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class NameInputForm extends Form implements CommandListener {
    TextField nameField;
    Bowling midlet;

    public NameInputForm(Bowling midletRef) {
        super("Input Name");
        midlet = midletRef;

        setCommandListener(this);
        addCommand(new Command("Exit", Command.EXIT, 1));
        addCommand(new Command("OK", Command.EXIT, 1));

        nameField = new TextField("Name", "", 15, TextField.ANY);
        // Lowers the limit given to the constructor from 15 to 5 characters.
        nameField.setMaxSize(5);
        append(nameField);
    }

    public void commandAction(Command command, Displayable displayable) {
        // Both commands have type EXIT, so they are told apart by their labels.
        String label = command.getLabel();

        if (label.equals("Exit")) {
            midlet.destroyApp(false);
            midlet.notifyDestroyed();
        } else if (label.equals("OK")) {
            midlet.canvas.saveHighScore(nameField.getString());
        }
    }
}
