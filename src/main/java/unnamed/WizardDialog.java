/*
 * Builds a step-by-step dialog whose steps sit as cards in a CardLayout panel, with a row of
 * navigation, finish and cancel buttons below. A subclass sets the option fields, then calls
 * layoutComponents, which sizes the steps array, fills it through createSteps and createFinalStep,
 * and builds the cards and buttons; show must come after that, since it prepares every step. Steps
 * are numbered from 1 while cards and array slots count from 0, so step k is steps[k-1]. Step
 * changes go through setCurrentStep, which retitles the dialog, re-enables buttons and rewrites
 * the notes text.
 */
package unnamed;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class WizardDialog extends BaseDialog2 {
  /*------------------------------------------------------------
   * Options (members set by the dialogs)
   ------------------------------------------------------------*/

  /** Detemines if HEADER will be shown (DEFAULT = false) */
  public boolean showHeader = false;
  /** Detemines if FOOTER will be shown (DEFAULT = true) */
  public boolean showFooter = true;
  /** Detemines if a COMMON panel will be shown (DEFAULT = true) */
  public boolean hasCommonStep = true;
  /** Determines if SIDEBAR will be shown (DEFAULT = true) */
  public boolean showSidebar = true;
  /** Determines if STEP number (x of y) will be shown on title bar (DEFAULT = true) */
  public boolean showStepInTitle = true;
  /** Determines if first/last buttons will be shown (DEFAULT = true) */
  public boolean showFirstLastButtons = true;
  /** Determines if previous/next buttons will be shown (DEFAULT = true) */
  public boolean showStepButtons = true;
  /** Determines if CANCEL button will be shown (DEFAULT = true) */
  public boolean showCancelButton = true;
  /** FINISH-button label (DEFAULT = "Finish") */
  public String finishLabel = "Finish";
  /** CANCEL button label (DEFAULT = "Cancel") */
  public String cancelLabel = "Cancel";

  /*------------------------------------------------------------
   * Basic Configuration elements
   ------------------------------------------------------------*/

  public int stepCount = 2;
  /**
   * One extra slot, added to stepCount when hasCommonStep is set, which createFinalStep fills with
   * the summary step.
   */
  private static int commonStepCount = 1;

  /*------------------------------------------------------------
   * GUI elements
   ------------------------------------------------------------*/
  public JPanel buttonPanel = new JPanel(new FlowLayout());
  public JPanel buttonRow;
  public JButton finishButton;
  public Action finishAction;
  public JButton lastButton;
  public JButton firstButton;
  public JButton previousButton;
  public JButton nextButton;
  public JButton cancelButton;
  public Action cancelAction;
  public JButton spacerButton;
  public JPanel headerPanel = new JPanel();

  // Middle & Bottom
  public int currentStep;
  private CardLayout cardLayout = new CardLayout();
  public JPanel cardPanel;

  /*------------------------------------------------------------
   * Configuration options: Content
   ------------------------------------------------------------*/

  /** Step index to start at */
  public int firstStep;
  /** Step index to stop at */
  public int lastStep;
  /** Wizard Steps */
  public WizardStep steps[];

  // Wizard content
  public String wizardName;

  /** Notes shown on the last step */
  public Map notes = new HashMap();

  /**
   * Notes text built by setNotes and appendNote; canFinish replaces it on every button update.
   */
  private StringBuffer message = new StringBuffer(" ");

  /**
   * Stays true unless finish runs; show resets it, so isCancelled reports whether the latest
   * showing ended through finish.
   */
  private boolean cancelled = true;

  /**
   * The title starts empty and is set by updateTitle once a step is shown; layoutComponents is not
   * called here, so the subclass must call it before show.
   */
  public WizardDialog(AppContext aAppContext, Frame frame) {
    super(aAppContext, frame, "");

    setResizable(false);
  }

  /**
   * Must run once before show. With the default stepCount 2 and hasCommonStep set, count is 3:
   * slots 0 and 1 get placeholder steps and slot 2 the summary step.
   */
  public void layoutComponents() {
    // Basic configuration: step count
    int count = stepCount;
    if (hasCommonStep) {
      count += commonStepCount;
    }

    steps = new WizardStep[count];

    createSteps();
    if (hasCommonStep) {
      createFinalStep();
    }

    // Needs the filled steps array, since lastStep takes its length; currentStep 0 makes the first
    // showFirstStep count as a change and refresh title and buttons.
    resetPosition();
    createCardPanel();

    // Add buttons into panel
    createButtons();
    // layoutButtons puts the buttons createButtons just made into the row, so the order of these
    // two calls matters.
    layoutButtons();

    // Layout
    // - Layout manager for DIALOG is GridBag
    getContentPane().setLayout(new GridBagLayout());

    GridBagConstraints gc = new GridBagConstraints();
    gc.ipadx = 0;
    gc.ipady = 0;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets(0, 0, 0, 0);
    gc.anchor = GridBagConstraints.NORTHWEST;

    int y = 0;

    // Header (optional)
    if (showHeader) {
      gc.weightx = 1.0f;
      gc.weighty = 1.0f;
      gc.gridx = 0;
      gc.gridy = y;
      gc.gridwidth = 1;
      gc.gridheight = 1;
      getContentPane().add(headerPanel, gc);
      y++;
    }

    // Steps
    gc.gridx = 0;
    gc.gridy = y;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.weightx = 1.0f;
    gc.weighty = 1.0f;
    getContentPane().add(cardPanel, gc);
    y++;

    // Footer (optional)
    if (showFooter) {
      gc.weightx = 1.0f;
      gc.weighty = 1.0f;
      gc.gridwidth = 1;
      gc.gridheight = 1;
      gc.gridx = 0;
      gc.gridy = y;
      getContentPane().add(headerPanel, gc);
      y++;
    }

    // Buttons ("bottom" of page)
    gc.weightx = 1.0f;
    // Zero vertical weight keeps the button row at its preferred height while the rows above share
    // any extra height.
    gc.weighty = 0.0f;
    gc.gridx = 0;
    gc.gridy = y;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    getContentPane().add(buttonPanel, gc);
  }

  /**
   * Fills every slot, except the last one when createFinalStep fills it.
   */
  public void createSteps() {
    wizardName = "Wizard";
    headerPanel.add(new JLabel("Common to all Steps"));

    // Create all panels
    for (int i = 0; i < (hasCommonStep ? steps.length - 1 : steps.length); i++) { // Final-step excluded
      steps[i] =
          new WizardStep(this) {
            public void prepare() {};
          };
      steps[i].add(new JButton("Wizard Step " + (i + 1) + " ..."));
    }
  }

  public void createFinalStep() {
    steps[steps.length - 1] = new SummaryStep(this);
  }

  private void resetPosition() {
    firstStep = 1;
    lastStep = steps.length;
    currentStep = 0;
  }

  /**
   * Marks the run cancelled up front, then prepares each step and jumps to step 1 before the
   * dialog appears.
   */
  public void show() {
    cancelled = true;
    refreshSteps();
    super.show();
  }

  public WizardStep getCurrentStep() {
    // currentStep counts from 1, so step 1 is slot 0; before the first show currentStep is 0, the
    // index is -1 and the lookup throws.
    return steps[currentStep - 1];
  }

  private void refreshSteps() {
    for (int i = 0; i < steps.length; i++) {
      steps[i].prepare();
    }

    showFirstStep();
  }

  private void createCardPanel() {
    cardPanel = new JPanel(cardLayout);

    for (int i = 0; i < steps.length; i++) {
      // Each card is named by its slot index as a string, and the add order is the order that
      // first, last, next and previous walk.
      cardPanel.add(steps[i], new Integer(i).toString());
    }
  }

  protected void showFirstStep() {
    // first and last always pick card 0 and the final card, so the card shown matches firstStep
    // and lastStep only while they are 1 and the slot count, as resetPosition sets them.
    cardLayout.first(cardPanel);
    setCurrentStep(firstStep);
  }

  protected void showLastStep() {
    cardLayout.last(cardPanel);
    setCurrentStep(lastStep);
  }

  /**
   * Example with firstStep 1 and lastStep 3: at step 1 first and previous are off, at step 2 all
   * four navigation buttons are on, at step 3 last and next are off; the canFinish call here also
   * rewrites the notes.
   */
  public void updateButtons(int aStep) {
    // first/previous buttons
    if (aStep == firstStep) {
      firstButton.setEnabled(false);
      previousButton.setEnabled(false);
    } else {
      firstButton.setEnabled(true);
      previousButton.setEnabled(true);
    }

    // next/last button
    if (aStep == lastStep) {
      lastButton.setEnabled(false);
      nextButton.setEnabled(false);
    } else {
      lastButton.setEnabled(true);

      if (isNotLast(aStep)) {
        nextButton.setEnabled(true);
      } else {
        nextButton.setEnabled(false);
      }
    }

    // finish button
    if (canFinish()) {
      finishButton.setEnabled(true);
    } else {
      finishButton.setEnabled(false);
    }
  }

  public void requestCancel() {
    confirmCancel();
  }

  /**
   * Each button is null-checked, so this can run before createButtons has built them.
   */
  public final void resetButtonColors() {
    // Reset Buttons
    if (finishButton != null) {
      finishButton.setBackground(Color.white);
    }
    if (lastButton != null) {
      lastButton.setBackground(Color.white);
    }
    if (firstButton != null) {
      firstButton.setBackground(Color.white);
    }
    if (previousButton != null) {
      previousButton.setBackground(Color.white);
    }
    if (nextButton != null) {
      nextButton.setBackground(Color.white);
    }
    if (cancelButton != null) {
      cancelButton.setBackground(Color.white);
    }
    if (spacerButton != null) {
      spacerButton.setBackground(Color.white);
    }
  }

  private void createButtons() {
    // Buttons are looked up by id from the application context
    lastButton = context.getButton(15);
    firstButton = context.getButton(14);
    previousButton = context.getButton(6);
    nextButton = context.getButton(7);

    // A known finish label selects a prepared button from the context by id; any other label, such
    // as Apply, gets a plain JButton with that text. The cancel label below works the same way.
    if ("Continue".equals(finishLabel)) {
      finishButton = context.getButton(10);
    } else if ("Close".equals(finishLabel)) {
      finishButton = context.getButton(4);
    } else if ("Finish".equals(finishLabel)) {
      finishButton = context.getButton(11);
    } else if ("Start".equals(finishLabel)) {
      finishButton = context.getButton(12);
    } else {
      finishButton = new JButton(finishLabel);
    }

    if ("Cancel".equals(cancelLabel)) {
      cancelButton = context.getButton(1);
    } else if ("Close".equals(cancelLabel)) {
      cancelButton = context.getButton(4);
    } else if ("Exit".equals(cancelLabel)) {
      cancelButton = context.getButton(5);
    } else {
      cancelButton = new JButton(cancelLabel);
    }

    spacerButton = new JButton(""); // for space

    // The invisible spacer still takes its cell in the seven-cell GridLayout row, leaving a gap
    // between the navigation buttons and the finish and cancel buttons.
    spacerButton.setVisible(false); // at minimum, invisible

    // Hidden buttons keep their listeners and, like the spacer, their grid cells.
    if (!showStepButtons) {
      previousButton.setVisible(false);
      nextButton.setVisible(false);
    }

    if (!showFirstLastButtons) {
      firstButton.setVisible(false);
      lastButton.setVisible(false);
    }

    if (!showCancelButton) {
      cancelButton.setVisible(false);
    }

    finishAction =
        new AbstractAction() {
          public void actionPerformed(ActionEvent e) {
            finish(); // can only be hit if enabled
          }
        };

    // attach the finish action
    finishButton.addActionListener(finishAction);

    lastButton.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            showLastStep();
          }
        });
    firstButton.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            showFirstStep();
          }
        });
    previousButton.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            previousStep();
          }
        });
    nextButton.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            nextStep();
          }
        });
    cancelButton.addActionListener(cancelAction = defaultCancelAction);
  }

  // aligns left-right along the bottom of pane
  public void layoutButtons() {
    // One row of seven equal cells with 5-pixel gaps; the add order below fixes the left-to-right
    // order.
    buttonRow = new JPanel(new GridLayout(1, 7, 5, 5));

    // Helpful hint: GridLayout for consistent spacing
    buttonRow.add(firstButton);
    buttonRow.add(previousButton);
    buttonRow.add(nextButton);
    buttonRow.add(lastButton);
    buttonRow.add(spacerButton);
    buttonRow.add(finishButton);
    buttonRow.add(cancelButton);

    buttonPanel.add(buttonRow);
  }

  public void previousStep() {
    // The guard keeps currentStep within firstStep to lastStep, and card and counter move together
    // by one so step k stays on card k-1.
    if (currentStep > firstStep) {
      cardLayout.previous(cardPanel);
      setCurrentStep(currentStep - 1);
    }
  }

  public void nextStep() {
    if (currentStep < lastStep) {
      cardLayout.next(cardPanel);
      setCurrentStep(currentStep + 1);
    }
  }

  private void updateTitle() {
    String aLabel = wizardName;
    if (showStepInTitle) {
      // Example: wizardName Wizard at step 2 of 3 gives the title Wizard - 2 of 3.
      aLabel += " - " + currentStep + " of " + lastStep;
    }
    super.setTitle(aLabel);
  }

  public void setNotes(String aNotes) {
    message = new StringBuffer(aNotes);

    // A fresh StringBuffer as the old value never equals message, so the BEAN_WD_WS change always
    // fires, even when the text is the same.
    firePropertyChange("BEAN_WD_WS", new StringBuffer(), message);
  }

  public void appendNote(String aNote) {
    // append changes message in place and returns the same buffer, so listeners get the same
    // object each time, now holding the longer text.
    message = message.append(aNote);

    firePropertyChange("BEAN_WD_WS", new StringBuffer(), message);
  }

  public String getNotes() {
    return message.toString();
  }

  public void setCurrentStep(int aStep) {
    // Only a real change refreshes title and buttons; setting the step already shown does nothing.
    if (currentStep != aStep) {
      currentStep = aStep;

      refresh();
    }
  }

  public void refresh() {
    updateTitle();
    updateButtons(currentStep);
  }

  public void setCancelled(boolean aCancelled) {
    cancelled = aCancelled;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  /**
   * Not a pure test, since it also replaces the notes. At the last step, with wizardName Wizard
   * and one note Back up first, the text becomes Select&nbsp;&nbsp;<b>Finish</B> to
   * Wizard<DL><DT><b>Note:</b><DD>Back up first<BR>; several notes follow the HashMap's iteration
   * order, not insertion order.
   */
  public boolean canFinish() {
    if (currentStep == lastStep) {
      setNotes("Select&nbsp;&nbsp;<b>Finish</B> to " + wizardName);

      if (notes.size() != 0) {
        appendNote("<DL><DT><b>Note:</b>");

        Iterator iter = notes.values().iterator();

        while (iter.hasNext()) {
          appendNote("<DD>" + iter.next());
        }

        appendNote("<BR>");
      }

      return true;
    } else {
      setNotes("More information is needed in order to " + wizardName);
      return false;
    }
  }

  public boolean isNotLast(int aStep) {
    if (aStep == lastStep) {
      return false;
    }

    return true;
  }

  /**
   * Refreshes only the next button, for callers that need less than updateButtons.
   */
  public void updateNextButton() {
    if (isNotLast(currentStep)) {
      nextButton.setEnabled(true);
    } else {
      nextButton.setEnabled(false);
    }
  }

  /**
   * Refreshes only the finish button; through canFinish it also rewrites the notes.
   */
  public void updateFinishButton() {
    if (canFinish()) {
      finishButton.setEnabled(true);
    } else {
      finishButton.setEnabled(false);
    }
  }

  /**
   * Clears cancelled before closing, so isCancelled is false only after this path.
   */
  public void finish() {
    cancelled = false;
    close();
  }

  public void confirmCancel() {
    cancel("Do you want to Cancel?");
  }

  public void cancel(String question) {
    // Declining the confirmation leaves the dialog open and cancelled unchanged.
    if (ConfirmDialogs.confirm(this, "Cancel", question)) {
      cancelled = true;
      close();
    }
  }

  public void close() {
    // Both finish and an accepted cancel end here, releasing the window.
    dispose();
  }

  //
  // Getters
  //

  public AppContext getContext() {
    return context;
  }
}
