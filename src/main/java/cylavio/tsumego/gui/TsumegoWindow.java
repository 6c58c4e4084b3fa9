/*
 * Builds and drives the main Swing window of a Go life-and-death quiz: a 19x19 board, eight
 * status-answer buttons and a column of feedback and statistics labels. The window registers
 * itself as a TsumegoModel listener, and each model notification runs update(), which relabels the
 * buttons by which color is inside, enables only the side to move's "unsettled" button and redraws
 * the board. A single kind of anonymous ActionListener serves both the answer buttons and the menu
 * bar, dispatching on source type and action command. After an answer, feedback is shown and a
 * timed LabelUpdater thread later blanks it, unless newer feedback or examination of the previous
 * card has taken over.
 */
package cylavio.tsumego.gui;

import d.b;

import info.Params;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import cylavio.leitner.QuizEngine;
import cylavio.tsumego.Prefs;
import cylavio.tsumego.RunTsumego;
import cylavio.tsumego.model.Status;
import cylavio.tsumego.model.TsumegoListener;
import cylavio.tsumego.model.TsumegoModel;

import net.sf.gogui.go.GoColor;
import net.sf.gogui.gui.GuiBoard;
import net.sf.gogui.gui.GuiBoardUtils;

/**
 * Acts as the model's listener and as the owner of all quiz widgets; the answer and examination
 * state lives in the fields at the bottom of the class.
 */
public class TsumegoWindow extends JFrame implements TsumegoListener
{
    /** Creates a new instance of TsumegoWindow */
    public TsumegoWindow(TsumegoModel model)
    {
        // The frame title is taken from RunTsumego.progNameVers.
        super(RunTsumego.progNameVers);
        this.model = model;
        // Registration happens before the widgets exist, yet modelChanged calls update(), which
        // uses those widgets, so the model is not expected to notify while this constructor runs.
        model.addListener(this);
        // Kept as the parent component for the confirm dialogs and for the library selection
        // window.
        window = this;
        sound = new Sound(this);

        // Resources are looked up through the system class loader, so icon paths are
        // classpath-relative and carry no leading slash.
        cl = ClassLoader.getSystemClassLoader();
        // image icons (width of stones):
        Integer imIcow = 30;
        // The file name is built from the stone width, giving "BlackStone30.png" here and
        // "WhiteStone30-1.png" for white; changing imIcow requires icon files of that width to
        // exist.
        iconBlack = new ImageIcon(cl.getResource("cylavio/tsumego/gui/icons/BlackStone" + imIcow + ".png"));
        iconWhite = new ImageIcon(cl.getResource("cylavio/tsumego/gui/icons/WhiteStone" + imIcow + "-1.png"));

        // getController returns a fresh listener on every call, but the listener keeps no state of
        // its own, so the menu and the buttons behave the same through separate instances.
        setJMenuBar(TsumegoMenuBar.create(getController()));
        // With DISPOSE_ON_CLOSE the close box calls the overridden dispose(), which asks for
        // confirmation; answering no leaves the window open because that override never calls
        // JFrame.dispose.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // The content pane must be installed before update(), which writes into the labels and
        // buttons that createContents creates.
        this.setContentPane(createContents());
        ImageIcon icon = new ImageIcon(cl.getResource("cylavio/tsumego/gui/icons/JT64.png"));
        this.setIconImage(icon.getImage());

        // Filling the labels and button texts before pack() makes the packed size fit the real
        // texts instead of empty ones.
        update();
        pack();
        // Centers the window on the screen device it belongs to. Example: screen 1920x1080 and
        // packed window 901x700 give x = (int)(1019.0) / 2 = 509 and y = 190.
        GraphicsDevice gd = getGraphicsConfiguration().getDevice();
        double scrH = gd.getDefaultConfiguration().getBounds().getHeight();
        double scrW = gd.getDefaultConfiguration().getBounds().getWidth();
        int x = (int) (scrW - getBounds().getWidth()) / 2;
        int y = (int) (scrH - getBounds().getHeight()) / 2;
        int w = (int) getBounds().getWidth();
        int h = (int) getBounds().getHeight();
        setBounds(x, y, w, h);
        // The window shows itself from its constructor, so callers need no further call to display
        // it.
        setVisible(true);
    }


    /**
     * The horizontal layout puts the board on the left and a right column beside it; the vertical
     * layout pairs the buttons in rows: alive/dead, outside/inside unsettled, black/white ko and
     * sente/gote seki.
     */
    private JPanel createContents()
    {
        JPanel panel = new JPanel();
        statusLabel = new JLabel();
        statusLabel.setFont(new java.awt.Font("Arial Black", java.awt.Font.PLAIN, 12)); // NOI18N

        deadButton = new JButton();
        // Each answer button carries its Status constant name as action command, so the controller
        // turns it back with Status.valueOf; the names stay in sync with the enum by construction.
        deadButton.setActionCommand(Status.DEAD.name());
        deadButton.addActionListener(getController());

        outsideUnsettledButton = new JButton();
        // Both unsettled buttons send UNSETTLED; they differ only in text and in which one
        // update() enables for the side to move.
        outsideUnsettledButton.setActionCommand(Status.UNSETTLED.name());
        outsideUnsettledButton.addActionListener(getController());

        insideUnsettledButton = new JButton();
        insideUnsettledButton.setActionCommand(Status.UNSETTLED.name());
        insideUnsettledButton.addActionListener(getController());
        
        // Ko and seki buttons have fixed texts, while the four color-dependent buttons get theirs
        // in update().
        whiteKoButton = new JButton("Ko (White Takes First)");
        whiteKoButton.setActionCommand(Status.WHITE_KO.name());
        whiteKoButton.addActionListener(getController());       

        senteSekiButton = new JButton("Sente Seki");
        senteSekiButton.setActionCommand(Status.SENTE_SEKI.name());
        senteSekiButton.addActionListener(getController());

        blackKoButton = new JButton("Ko (Black Takes First)");
        blackKoButton.setActionCommand(Status.BLACK_KO.name());
        blackKoButton.addActionListener(getController());

        goteSekiButton = new JButton("Gote Seki");
        goteSekiButton.setActionCommand(Status.GOTE_SEKI.name());
        goteSekiButton.addActionListener(getController());

        aliveButton = new JButton();
        aliveButton.setActionCommand(Status.ALIVE.name());
        aliveButton.addActionListener(getController());

        successLabel = new JLabel("");
        successLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 24));

        trysLeftLabel = new JLabel("");
        trysLeftLabel.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));

        problemName = new JLabel();
        problemName.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));

        cardsTotal = new JLabel();
        pathDepth = new JLabel();
        cardsSeen = new JLabel();
        cardsUnseen = new JLabel();
        cardsLearned = new JLabel();
        decksSizes = new JLabel();
        trysTotalLb = new JLabel();
        wrongTotalLb = new JLabel();
        rightOnFirstTryTotalLb = new JLabel();

        // The board is always built at 19x19, whatever the size of the loaded problem.
        guiBoard = new GuiBoard(19, false);

        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        // Each button column is a non-resizable parallel group whose buttons may stretch to
        // Short.MAX_VALUE, so every button in a column takes the width of the widest one. The last
        // three labels are pinned at 270 pixels so that changing feedback text never resizes the
        // column.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(guiBoard)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(statusLabel)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(aliveButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(outsideUnsettledButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(blackKoButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(senteSekiButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(deadButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(insideUnsettledButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(whiteKoButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(goteSekiButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(wrongTotalLb)
                    .addComponent(rightOnFirstTryTotalLb)
                    .addComponent(trysTotalLb)
                    .addComponent(cardsLearned)
                    .addComponent(cardsTotal)
                    .addComponent(decksSizes)
                    .addComponent(cardsSeen)
                    .addComponent(cardsUnseen)
                    .addComponent(pathDepth)
                    .addComponent(problemName, 270, 270, 270)
                    .addComponent(trysLeftLabel, 270, 270, 270)
                    .addComponent(successLabel, 270, 270, 270))
                .addContainerGap())
        );
        // Button pairs are aligned on their text baselines. The only flexible gap, 10 pixels up to
        // Short.MAX_VALUE after trysLeftLabel, pushes the statistics block to the bottom when the
        // board is taller than the right column.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(guiBoard)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(statusLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(aliveButton)
                    .addComponent(deadButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(outsideUnsettledButton)
                    .addComponent(insideUnsettledButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(blackKoButton)
                    .addComponent(whiteKoButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(senteSekiButton)
                    .addComponent(goteSekiButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(successLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(trysLeftLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 10, Short.MAX_VALUE)
                .addComponent(problemName)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pathDepth)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cardsSeen)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cardsUnseen)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(decksSizes)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cardsTotal)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cardsLearned)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(trysTotalLb)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(wrongTotalLb)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(rightOnFirstTryTotalLb)
                .addContainerGap())
        );

        return panel;
    }

    /**
     * Refreshes every widget from the model. Example: with Black inside the texts read "Black Can
     * Live", "White Can Kill", "Black Is Alive" and "Black Is Dead", and with Black to move only
     * "Black Can Live" is enabled.
     */
    private void update()
    {
        boolean isBlackInside = model.isBlackInside();
        String blk = "Black";
        String wht = "White";
        String colIns = isBlackInside ? blk : wht;
        String colOuts = isBlackInside ? wht : blk;

        insideUnsettledButton.setText(colIns + " Can Live");
        outsideUnsettledButton.setText(colOuts + " Can Kill");

        aliveButton.setText(colIns + " Is Alive");
        deadButton.setText(colIns + " Is Dead");
        
        String colorStr;
        ImageIcon il;
        // Only the side to move may claim its own unsettled result: the inside button is enabled
        // when the mover is the inside color, the outside button otherwise, and never both.
        if (model.getToMove() == GoColor.BLACK) {
            colorStr = blk;
            insideUnsettledButton.setEnabled(isBlackInside);
            outsideUnsettledButton.setEnabled(!isBlackInside);
            il = iconBlack;
        } else {
            colorStr = wht;
            insideUnsettledButton.setEnabled(!isBlackInside);
            outsideUnsettledButton.setEnabled(isBlackInside);
            il = iconWhite;
        }
        statusLabel.setIcon(il);
        statusLabel.setText(colorStr + " to move. Status?");
        problemName.setText(model.getProblemName());

        // Outside debug mode these four labels keep whatever text they last had, which is none, so
        // they stay blank.
        if (RunTsumego.debug) {
            pathDepth.setText("Path depth: " + model.getDepth() + " of " + model.getMaxDepth());
            cardsSeen.setText("Positions seen: " + model.getSeen());
            cardsUnseen.setText("Positions unseen: " + model.getUnseenSize());
            decksSizes.setText(model.sizesAllDecks());
        }
        // Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy", so characters 11 to 19 are
        // the clock time and replaceFirst turns "14:05:33" into "14h05:33".
        cardsTotal.setText("Positions total: " + QuizEngine.getAllCount() + (RunTsumego.debug ? " - last action: " + (new Date()).toString().substring(11, 19).replaceFirst(":", "h") : ""));
       
        
        cardsLearned.setText("Learned: " + model.getLearned());
        trysTotalLb.setText("Attempts total: " + model.getQEngine().trysTotal);
        wrongTotalLb.setText("Failed attempts: " + model.getQEngine().wrongTotal);
        // Plural only for counts other than one: 1 gives "1 time", 0 gives "0 times".
        rightOnFirstTryTotalLb.setText("Got it on first try: " + model.getQEngine().rightOnFirstTryTotal
            + " time" + (model.getQEngine().rightOnFirstTryTotal != 1 ? "s" : ""));
        // The board is redrawn last, from the model's current board position.
        GuiBoardUtils.updateFromGoBoard(guiBoard, model.getBoard(), false);
    }

    /**
     * Every menu item and answer button ends up here; the listener reads all its state from the
     * enclosing window.
     */
    private ActionListener getController()
    {
        return new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                // Any JButton source is taken as an answer button; menu items are not JButtons and
                // fall through to the text comparisons. A JButton whose command is not a Status
                // name would make valueOf throw IllegalArgumentException.
                if (e.getSource() instanceof JButton) {
                    testClickedBtn(Status.valueOf(e.getActionCommand()));
                }
                else if (e.getActionCommand().equals("Exit, really!")) {
                    // Calls the overridden dispose(), so exiting from the menu asks the same
                    // confirmation as the close box.
                    dispose();
                }
                else if (e.getActionCommand().equals("Change window design")) {
                    onSwitchWindowDesign();
                }
                else if (e.getActionCommand().equals("Switch sound off/on")) {
                    toggleSoundAllowed();
                }
                else if (e.getActionCommand().equals("Reset saved preferences")) {
                    resetSavedPrefs();
                }
                else if (e.getActionCommand().equals("Change selection")) {
                    onChangeLibrary();
                }
                else if (e.getActionCommand().equals("Toggle previous / current question")) {
                    togglePrevious();
                }
                else if (e.getActionCommand().equals("Reset current statistics")) {
                    if (RunTsumego.debug)
                        b.cls();
                    resetCurrStats();
                }
                else if (e.getActionCommand().equals("Edit current problem")) {
                    onEdit();
                }
                else if (e.getActionCommand().equals("Program")) {
                    Help.h("Program_basic");
                    Help.h("Program_not_implemented");
                }
                else if (e.getActionCommand().equals("Create problems")) {
                    Help.h("Program_create_problems");
                }
                else if (e.getActionCommand().equals("Leitner System")) {
                    Help.h("Leitner_sys");
                }
                else if (e.getActionCommand().equals("Troubleshooting")) {
                    Help.h("Program_trouble");
                }
                else if (e.getActionCommand().equals("Trouble with the display")) {
                    onTroubleWithDisplay();
                    if (RunTsumego.debug)
                        b.cls();
                }
                else if (e.getActionCommand().equals("Definitions")) {
                    Help.h("Definitions");
                }
                else if (e.getActionCommand().equals(Params.getStrValue("GO_LIBRARY_MENU"))) {
                    onGoSenseisLibrary();
                }
                else if (e.getActionCommand().equals("About " + Params.getStrValue("PROGRAM_NAME"))) {
                    onAbout();
                }
                else if (e.getActionCommand().equals("License for " + Params.getStrValue("PROGRAM_NAME"))) {
                    onLicense();
                }
                else if (e.getActionCommand().equals("License for GoGui (board library)")) {
                    onLicenseGoGui();
                }
                else {
                	  // Any command not matched above is only handed to b.l; nothing else happens.
                	  b.l(e.getActionCommand());
                }
            }
        };
    }

    /**
     * Order matters: the feedback is read from the attempt just made, before switchCard advances
     * the model, and the all-done check comes after the switch.
     */
    private void testClickedBtn(Status status)
    {
        model.tryTsumego(status);
        setSuccessLabel(model.getSuccessStr(), model.getTrysLeftCount());      	
        model.switchCard();
        if (model.getEngineAllDone())
            onAllSolved();
    }

    /**
     * libraryChanged is cleared first and set only when a new library is applied; onAllSolved
     * reads it afterward to decide whether it still has to reset the model itself.
     */
    private void onChangeLibrary()
    {
        model.libraryChanged = false;
        // getLibraryChanged is read right after construction, so the user's choice in the library
        // window must be settled by the time its constructor returns.
        TsumegoLibraryWindow tlw = new TsumegoLibraryWindow(window, model.getLibrary());
        if (tlw.getLibraryChanged()) {
            // Examination of the previous card is left first so the button states saved for it are
            // restored before the model is rebuilt.
            if (previous)
                togglePrevious(); // set off to current
            model.resetModel(tlw.getChangedLibrary());
            setSuccessLabel("new", 0);
            update();
            model.libraryChanged = true;
        }
        // Called whether or not the library changed.
        tlw.libraryChangeComplete();
        repaint(200);
    }

    /**
     * Shows answer feedback by status string; any string not listed changes no text but still
     * increments the counter, which cancels a pending blanking.
     */
    private void setSuccessLabel(String successStatus, int trysLeft)
    {
        // Raising the counter invalidates every LabelUpdater already started, since each one
        // compares the count it captured with this field.
        successLabelCount++;
        if (successStatus.equals("wrong")) {
            successLabel.setText("Wrong");
            successLabel.setForeground(Color.RED);
            // When trysLeft equals retrysOnWrong the wrong sound plays and "Wrong" is blanked
            // after 500 ms; with fewer tries left the label stays and the count is shown, e.g.
            // trysLeft 2 gives "Try again! (2 trys left)". A trysLeft above retrysOnWrong only
            // sets "Wrong".
            if (trysLeft == TsumegoModel.retrysOnWrong) {
                sound.play(Sound.wrongSound);
                trysLeftLabel.setText("");
                // The updater is created after the increment, so it captures this call's count and
                // blanks only if no later feedback replaced it.
                Thread t1 = new Thread(new LabelUpdater(successLabel, " ", 500));
                t1.start();
            }
            else if (trysLeft < TsumegoModel.retrysOnWrong) {
                sound.play(Sound.noSound);
                trysLeftLabel.setText("Try again! (" + trysLeft + " trys left)");
            }
            trysLeftLabel.setForeground(Color.BLACK);
        }
        else if (successStatus.equals("right")) {
            successLabel.setText("Right! Go on.");
            successLabel.setForeground(Color.GREEN);
            sound.play(Sound.rightSound);
            trysLeftLabel.setText("");
            
            // Correct answers stay visible for 1000 ms, "O.K." for 800 ms, before being blanked to
            // a single space.
            Thread t2 = new Thread(new LabelUpdater(successLabel, " ", 1000));
            t2.start();
        }
        else if (successStatus.equals("finallyright")) {
            successLabel.setText("O.K.");
            successLabel.setForeground(Color.DARK_GRAY);
            sound.play(Sound.finallyRightSound);
            trysLeftLabel.setText("");
            
            Thread t3 = new Thread(new LabelUpdater(successLabel, " ", 800));
            t3.start();
        }
        else if (successStatus.equals("next")) {
            successLabel.setText("Another ...");
            successLabel.setForeground(Color.BLACK);
            trysLeftLabel.setText("");
        }
        else if (successStatus.equals("new")) {
            successLabel.setText("");
            trysLeftLabel.setText("");
        }
    }

    /**
     * The flag is flipped first because switchPreviousCard receives the wanted mode; when no
     * previous card exists the flag is flipped back and the widgets keep their state.
     */
    private void togglePrevious()
    {
        previous = !previous;
        if (model.switchPreviousCard(previous)) {
            problemName.setText(model.getProblemName());
            // Entering examination saves and disables the answer controls; leaving restores them.
            buttonsAndLabelsDeactivate(previous);
        }
        else {
            b.g(this, "No previous card!");
            previous = !previous;
        }
        try {
            // Sleeps 200 ms on the calling thread, which for menu actions is the event thread,
            // before asking for a repaint; an interrupted sleep skips the repaint.
            Thread.sleep(200);
            repaint(0);
        }
        catch (Exception ex) {}
    }
    // for toggling previous / current:

    private void buttonsAndLabelsDeactivate(boolean prev)
    {
        // Only the two unsettled buttons need their enabled state saved, since update() changes
        // them per move; the other six are re-enabled unconditionally. A call with false before
        // any call with true restores the field defaults: both unsettled buttons disabled, empty
        // texts and black.
        if (prev) {
            insideUnsettButtEnabled = insideUnsettledButton.isEnabled();
            outsideUnsettButtEnabled = outsideUnsettledButton.isEnabled();
            insideUnsettledButton.setEnabled(false);
            outsideUnsettledButton.setEnabled(false);
            aliveButton.setEnabled(false);
            deadButton.setEnabled(false);
            whiteKoButton.setEnabled(false);
            blackKoButton.setEnabled(false);
            senteSekiButton.setEnabled(false);
            goteSekiButton.setEnabled(false);
            // Saving the feedback text and color lets the current card's feedback reappear
            // unchanged after examination; while previous is true any LabelUpdater skips blanking,
            // so "Examination" stays.
            successLabelCurrentStr = successLabel.getText();
            successLabelCurrentColor = successLabel.getForeground();
            successLabel.setText("Examination");
            successLabel.setForeground(Color.BLACK);
            trysLeftLabelCurrentStr = trysLeftLabel.getText();
            trysLeftLabel.setText("");
        }
        else {
            insideUnsettledButton.setEnabled(insideUnsettButtEnabled);
            outsideUnsettledButton.setEnabled(outsideUnsettButtEnabled);
            aliveButton.setEnabled(true);
            deadButton.setEnabled(true);
            whiteKoButton.setEnabled(true);
            blackKoButton.setEnabled(true);
            senteSekiButton.setEnabled(true);
            goteSekiButton.setEnabled(true);
            successLabel.setText(successLabelCurrentStr);
            successLabel.setForeground(successLabelCurrentColor);
            trysLeftLabel.setText(trysLeftLabelCurrentStr);	
        }

    }

    private void toggleSoundAllowed()
    {
        sound.setDoSound(!sound.getDoSound());
        // The new sound setting is stored as "true" or "false" under the key "dosound".
        Prefs.put("dosound", Boolean.toString(sound.getDoSound()));
    }

    /**
     * showOptionDialog returns the index of the chosen option, so "Reset!" at index 0 equals
     * YES_OPTION; the default button is "Oh no!", and closing the dialog returns CLOSED_OPTION,
     * which does nothing.
     */
    public void resetSavedPrefs()
    {
        
        
        Object[] options = { "Reset!", "Oh no!" };
        int n = JOptionPane.showOptionDialog(
            this,
            "This is to eliminate a possible reason for crashes.\nWe will reset all saved preferences:\n   * Selected files/categories,\n   * Current statistics,\n   * Last used directory,\n   * Selected default category,\n   * Selected window design.\n\nAnd after that we exit, so you need to \n   restart the program.\nNow decide: Reset? or No!",
            "Reset saved preferences?",
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
            options, options[1]);
        if (n == JOptionPane.YES_OPTION) {
            RunTsumego.resetAll();
            // After RunTsumego.resetAll the process ends immediately, so the user has to restart
            // the program.
            System.exit(0);
        }
        return;
    }

    public void resetCurrStats()
    {   
       
        // Here "Reset!" is the default button; only it leads to onResetModel, while "Cancel!" or
        // closing the dialog changes nothing.
        Object[] options = { "Reset!", "Cancel!" };
        int n = JOptionPane.showOptionDialog(
            this,
            "Reset your current right/wrong ratio\nand restart with the same selection?",
            "Reset current statistics?",
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
            options, options[0]);
        if (n == JOptionPane.YES_OPTION) {
            onResetModel();
        }
        return;
    }

    /**
     * Listener callback from the model; it redraws all widgets through update().
     */
    public void modelChanged()
    {
        update();
    }

    // ++++++++++++++++++++++++++++++++
    private void onAllSolved()
    {
        
     
        // Indexes map to the dialog results: "Retry" gives YES_OPTION, "Select problems" NO_OPTION
        // and "Exit" CANCEL_OPTION; closing the dialog falls into the last branch and retries as
        // well.
        Object[] options = { "Retry", "Select problems", "Exit" };
        int n = JOptionPane.showOptionDialog(
            this,
            "Fine, all solved! You are allowed to feel good now.\n"
            + "Lean back and feel great! \nThe statistics: together " + QuizEngine.getAllCount()
            + " different positions; \n" + "There were " + model.getQEngine().trysTotal
            + " attempts and " + model.getQEngine().rightOnFirstTryTotal
            + " successful answers on first try. \n"
            + "\n" + "Now decide: Retry? New problems? Exit program?",
            "How to continue?",
            JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
            options, options[1]);
        if (n == JOptionPane.YES_OPTION) {
            onResetModel();
        }
        else if (n == JOptionPane.NO_OPTION) {
            // If the user keeps the same library, the model is reset on it anyway so the quiz does
            // not remain in its finished state; the flag is cleared afterward for the next use.
            onChangeLibrary();
            if (!model.libraryChanged)
                onResetModel();
            model.libraryChanged = false;
        }
        else if (n == JOptionPane.CANCEL_OPTION) {
            RunTsumego.resetTasks();
            RunTsumego.onExit();
        }
        else {
            onResetModel();
        }
        return;
    }

    /**
     * Leaves examination mode, rebuilds the model on its current library, redraws and clears the
     * feedback; the "new" call also cancels any pending blanking through the counter.
     */
    private void onResetModel()
    {
        if (previous)
            togglePrevious(); // set off to current
        model.resetModel(model.getLibrary());
        update();
        repaint(200);
        setSuccessLabel("new", 0);
    }

    // ++++++++++++++++++++++++++++++++
    private void onSwitchWindowDesign()
    {
        // switch look and feel
        RunTsumego.prefsToggleLookAndFeel();
        
        // Applies the newly chosen look and feel to the existing component tree; pack() then
        // resizes the frame to the new preferred sizes.
        SwingUtilities.updateComponentTreeUI( this );
        pack();
    }

    private void onTroubleWithDisplay()
    {
        // Only schedules a repaint within 200 ms; no other state changes.
        repaint(200);
    }

    /**
     * Overrides JFrame.dispose with a confirmation; on yes it leaves examination mode, waits 200
     * ms and calls RunTsumego.onExit, and on no the window simply stays.
     */
    public void dispose()
    {
        int option = JOptionPane.showConfirmDialog(window, "Are you sure you want to exit?", "Exit?", JOptionPane.YES_NO_OPTION);
        if (option == JOptionPane.YES_OPTION) {
            if (previous) {
                togglePrevious(); // set off to current
                try {
                    Thread.sleep(200);
                }
                catch (Exception ex) {}
            }
            RunTsumego.onExit();
        }
    }

    private void onGoSenseisLibrary()
    {
        // Asks before opening anything; only YES_OPTION continues.
        int option = JOptionPane.showConfirmDialog(window,
            "This will open a link to " + Params.getStrValue("TARGET_IN_INQUIRE")
            + " in your default internet browser.", "Go online?",
            JOptionPane.YES_NO_OPTION);
        if (option == JOptionPane.YES_OPTION) {
            try {
                // Any failure, such as a malformed address in Params or a platform without desktop
                // browsing, is caught and the message, which includes the address for manual use,
                // is passed to b.lg.
                Desktop.getDesktop().browse(new URI(Params.getStrValue("ENCYCLOPEDIA")));
            }
            catch (Exception ex) {
                String problem = "Sorry! There is a problem with calling the browser.\n" +
                    "Try yourself: " + Params.getStrValue("ENCYCLOPEDIA");
                b.lg(problem);
            }
        }
    }

    private void onLicense()
    {
        // A new Help instance is made for each display; the key selects which text it shows.
        Help hlp = new Help();
        hlp.displayMuchText(this, "license_jsekitsumego");
    }

    private void onLicenseGoGui()
    {
        Help hlp = new Help();
        hlp.displayMuchText(this, "license_gogui");
    }

    private void onAbout()
    {
        Help.about(this);
    }

    private void onEdit()
    {

        b.g("Edit this problem file (external file only) as text or SGF");
        int option = JOptionPane.showConfirmDialog(window,
            "Open the current file (if it is not an internal file)\n" +
            "in your current default Go file viewer?", "Edit problem file",
            JOptionPane.YES_NO_OPTION);
        if (option == JOptionPane.YES_OPTION) {
            try {
                b.g("This is not yet built in, as I need a file name (or a File)!");
            }
            catch (Exception ex) {
                String problem = "Sorry! There is a problem with opening the file.\n" +
                    "Try yourself: ";
                b.lg(problem);
            }
        }
    }



// ################################
    private JFrame window;
    /**
     * Shows the stone icon of the side to move with the "to move" prompt.
     */
    private JLabel statusLabel;
    public static String successStr = "new";
    /**
     * successLabel holds the timed answer feedback, trysLeftLabel the remaining retries,
     * problemName the current problem's name.
     */
    private JLabel successLabel, trysLeftLabel, problemName;
    private JLabel cardsTotal, pathDepth, cardsSeen, cardsUnseen, cardsLearned, decksSizes;
    private JLabel trysTotalLb, wrongTotalLb, rightOnFirstTryTotalLb;
    private GuiBoard guiBoard;
    private TsumegoModel model;
    private JButton outsideUnsettledButton;
    private JButton insideUnsettledButton;
    private JButton aliveButton;
    private JButton deadButton;
    private JButton whiteKoButton;
    private JButton blackKoButton;
    private JButton senteSekiButton;
    private JButton goteSekiButton;
    /**
     * Loader for the classpath icon resources.
     */
    private ClassLoader cl;
    private ImageIcon iconBlack, iconWhite;
    /**
     * True while the previous card is being examined; it gates the answer buttons and stops
     * LabelUpdater from blanking the feedback.
     */
    private boolean previous = false;
    /**
     * Enabled states of the two unsettled buttons, saved on entering examination and restored on
     * leaving it.
     */
    private boolean insideUnsettButtEnabled = false, outsideUnsettButtEnabled = false;
    /**
     * Feedback text and color saved on entering examination and restored on leaving it.
     */
    private String successLabelCurrentStr = "", trysLeftLabelCurrentStr = "";
    private Color successLabelCurrentColor = Color.BLACK;
    /** Counts the calls of setSuccessLabel, so a LabelUpdater leaves newer feedback standing. */
    private int successLabelCount = 0;
    /**
     * Plays the feedback sounds; its on/off state is toggled from the menu and stored in the
     * preferences.
     */
    private Sound sound;
    // ################################
    class LabelUpdater implements Runnable
    {

        /**
         * Label to reset, text to put there and delay in milliseconds.
         */
        JLabel label;
        String txt;
        int waitMiliSec;
        /**
         * Captured when the updater is created, just after setSuccessLabel's increment. Example:
         * the fifth feedback creates an updater with count 5; if another click raises the counter
         * to 6 before the delay ends, the label is left alone.
         */
        int count = successLabelCount;

        LabelUpdater(JLabel label, String txt, int waitMiliSec)
        {
            this.label = label;
            this.txt = txt;
            this.waitMiliSec = waitMiliSec;
        }

        public void run()
        {
            // The delay runs on this worker thread, not on the event thread; an interrupted sleep
            // ends the delay early.
            try {
                Thread.sleep(waitMiliSec); // 500 on wrong, 1000 on right, 800 on "ok"
            }
            catch (Exception ex) {}
            // on the event thread, and only while no newer feedback or examination is shown
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (count == successLabelCount && !previous) {
                        // A single space instead of an empty string keeps the label one text line
                        // high, so the layout below it does not jump when feedback is blanked.
                        label.setText(txt);
                        label.setForeground(Color.BLACK);
                    }
                }
            });
        }
    }
}
