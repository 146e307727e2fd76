/*
 * A modeless Swing dialog that collects find and replace text plus direction, case and wrap
 * options, and hands each request to a FindReplaceController as a FindReplaceAction. All buttons
 * share one listener: it checks the find text, records both strings in the controller's histories
 * and the combo boxes, builds an action from the current options, passes it to the controller and
 * then reads the action's result or count to set the message line and button states. A
 * previousSearch string, cleared whenever the text or an option changes, lets the message choice
 * tell a repeated search from a new one. Closing sends a CLOSE action and hides the dialog. Labels
 * and message keys come from the static strings table, which the static initializer fills before
 * any instance exists.
 */
package com.mitebex.apex.toolkit.scriptide.gui.findreplace;

import com.mitebex.apex.toolkit.scriptide.gui.editor.ScriptEditor;
import com.mitebex.apex.toolkit.scriptide.util.DialogUtilities;
import com.mitebex.apex.toolkit.scriptide.util.Localization;
import com.mitebex.foundation.utility.Resources;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

public class FindReplaceDialog
  extends JDialog
{
  private final static long serialVersionUID = 3906084555348784948L;
  
  
  /**
   * Set only by the static initializer, from the last strings entry; showMessage and
   * showEditorMessage look up their message patterns here.
   */
  private static Resources resources;
  
  
  /**
   * Receives every action this dialog builds and supplies the find and replace histories and the
   * editor's current selection.
   */
  private FindReplaceController frCtrl;
  
  private JComboBox findCombo;
  private JComboBox replaceCombo;
  private JLabel messageLabel;
  private JButton findButton;
  private JButton replaceButton;
  private JButton replaceFindButton;
  private JButton replaceAllButton;
  
  /**
   * Follows the forward radio button; both the radio and the field start as forward.
   */
  private boolean isSearchForward = true;
  
  /**
   * These two flags follow the option check boxes, which start unchecked to match.
   */
  private boolean isCaseSensitive = false;
  
  private boolean isWrapSearch = false;
  
  /**
   * Find text of the last FIND or REPLACE_FIND, or empty after any change to text, direction or
   * options; isRepeatSearch compares against it.
   */
  private String previousSearch = "";
  
  /**
   * Each constant's toString() is the button's action command, and buttonListener matches commands
   * against these names.
   */
  private enum ButtonAction {
    FIND,
    REPLACE,
    REPLACE_FIND,
    REPLACE_ALL,
    CLOSE;
  }
  
  
  /**
   * Runs when the find combo fires an action (an item picked or an edit committed). Changed text
   * starts a fresh search sequence, so previousSearch is dropped, and Replace All is enabled only
   * while the field is non-empty.
   */
  private ActionListener findTextListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      clearMessage();
      clearPreviousSearch();
      replaceAllButton.setEnabled(getFindString().length() > 0);
    }
  };
  
  private ActionListener buttonListener = new ActionListener() {
    public void actionPerformed(ActionEvent evt) {
      clearMessage();
      String actionCommand = evt.getActionCommand();
      
      // Close is checked before validation so the dialog can be closed even with an empty find
      // field.
      if (actionCommand.equals(ButtonAction.CLOSE.toString())) {
        closeDialog();
      }
      else if (validateSearchString()) {
        // Histories are updated before the action runs, so a string is recorded even when the
        // search finds nothing.
        updateFindReplaceHistories();
        
        FindReplaceAction fra;
        
        if (actionCommand.equals(ButtonAction.FIND.toString())) {
          fra = createFindReplaceAction(FindReplaceAction.FindReplaceActionCommand.FIND);
          // The controller carries out the action; its result or count is read from the same
          // object afterwards.
          frCtrl.setActionCommand(fra);
          
          if (fra.getResult() == ScriptEditor.EditorResult.OK) {
            // After a hit, Replace and Replace/Find are enabled only if the editor's selection
            // equals the find text, compared ignoring case.
            setReplaceButtonsEnabled(isFindStringSelected());
          }
          else {
            showEditorMessage(fra.getResult(), false);
          }
          
          // Recorded after the message is chosen, so a second identical search that again reaches
          // start or end of file gets the repeat message. Plain REPLACE does not record it.
          updatePreviousSearch();
        }
        else if (actionCommand.equals(ButtonAction.REPLACE.toString())) {
          fra = createFindReplaceAction(FindReplaceAction.FindReplaceActionCommand.REPLACE);
          frCtrl.setActionCommand(fra);
          showEditorMessage(fra.getResult(), true);
        }
        else if (actionCommand.equals(ButtonAction.REPLACE_FIND.toString())) {
          fra = createFindReplaceAction(FindReplaceAction.FindReplaceActionCommand.REPLACE_FIND);
          frCtrl.setActionCommand(fra);
          showEditorMessage(fra.getResult(), true);
          updatePreviousSearch();
        }
        else if (actionCommand.equals(ButtonAction.REPLACE_ALL.toString())) {
          fra = createFindReplaceAction(FindReplaceAction.FindReplaceActionCommand.REPLACE_ALL);
          frCtrl.setActionCommand(fra);
          
          // A count of zero beeps; otherwise the count is passed as the message parameter with no
          // beep.
          if (fra.getResultCount() == 0) {
            showMessage("", true);
          } else {
            showMessage("", false, fra.getResultCount());
          }
        }
      }
    }
  };
  
  
  public FindReplaceDialog(FindReplaceController frCtrl, Component parent) {
    // false makes the dialog modeless, so the editor stays usable while it is open; the owner is
    // the frame containing parent.
    super(JOptionPane.getFrameForComponent(parent), false);
    
    this.frCtrl = frCtrl;
    
    GridBagLayout layout;
    GridBagConstraints constraints;
    
    // Labels for Find: and Replace: fields.
    layout = new GridBagLayout();
    JPanel findReplacePanel = new JPanel(layout);
    
    // One constraints object is reused and mutated for each component; setConstraints copies it at
    // call time, so each component gets only the values set just before its own call.
    constraints = createDefaultConstraints();
    constraints.insets = new Insets(0, 0, 5, 10);
    JLabel findLabel = new JLabel(Localization.getLabel(strings[16]));
    layout.setConstraints(findLabel, constraints);
    findReplacePanel.add(findLabel);
    
    constraints.gridy = 1;
    JLabel replaceLabel = new JLabel(Localization.getLabel(strings[15]));
    layout.setConstraints(replaceLabel, constraints);
    findReplacePanel.add(replaceLabel);
    
    // Combo boxes for Find: and Replace: fields.
    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 1;
    constraints.insets = new Insets(0, 0, 5, 0);
    findCombo = new JComboBox(new DefaultComboBoxModel());
    findCombo.addActionListener(findTextListener);
    // Editable, so getSelectedItem returns typed text as well as history entries.
    findCombo.setEditable(true);
    layout.setConstraints(findCombo, constraints);
    findReplacePanel.add(findCombo);
    
    constraints.gridy = 1;
    replaceCombo = new JComboBox(new DefaultComboBoxModel());
    replaceCombo.setEditable(true);
    layout.setConstraints(replaceCombo, constraints);
    findReplacePanel.add(replaceCombo);
    
    // The direction and options panels.
    JPanel dialogPanel = new JPanel(new GridLayout(1, 2));
    constraints.gridx = 0;
    constraints.gridy = 2;
    constraints.gridwidth = 2;
    constraints.insets = new Insets(10, 0, 0, 0);
    dialogPanel.add(createDirectionPanel());
    
    constraints.gridy = 3;
    constraints.gridwidth = 2;
    constraints.insets = new Insets(5, 0, 0, 0);
    dialogPanel.add(createOptionsPanel());
    // gridy and insets were reassigned above before this call, so the direction and options panel
    // takes row 3 with a top inset of 5.
    layout.setConstraints(dialogPanel, constraints);
    findReplacePanel.add(dialogPanel);
    
    // The message area.
    constraints.gridy = 4;
    messageLabel = new JLabel();
    messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
    Font font = messageLabel.getFont();
    messageLabel.setFont(new Font(font.getFontName(), Font.ITALIC, font.getSize()));
    // A single space keeps the label's height when there is no message, so the layout does not
    // shrink; clearMessage uses the same space.
    messageLabel.setText(" ");
    layout.setConstraints(messageLabel, constraints);
    findReplacePanel.add(messageLabel);
    
    // The button panel.
    constraints.gridx = 0;
    constraints.gridy = 5;
    constraints.gridwidth = 2;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.weighty = 1;
    constraints.insets = new Insets(10, 0, 0, 0);
    JPanel buttonPanel = createButtonPanel();
    layout.setConstraints(buttonPanel, constraints);
    findReplacePanel.add(buttonPanel);
    
    // The window's close box is routed through closeDialog so the controller also gets a CLOSE
    // action instead of the window just going away.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter(){
      public void windowClosing(WindowEvent evt) {
        closeDialog();
      }});
    
    JPanel bp = new JPanel();
    bp.add(findReplacePanel);
    getContentPane().add(bp);
    
    
    // Replace buttons start disabled until there is text to act on; the block below turns them on
    // when the editor already has a selection.
    setReplaceButtonsEnabled(false);
    setReplaceAllButtonEnabled(false);
    
    setTitle(Localization.getLabel(strings[14]));

    // History entries are added before the selection is placed in the find field, so the selection
    // wins as the shown item.
    populateFindComboBox();
    populateReplaceComboBox();
    
    if (getCurrentSelection() != null) {
      findCombo.setSelectedItem(getCurrentSelection());
      setReplaceButtonsEnabled(true);
      setReplaceAllButtonEnabled(true);
    }
    
    setLocationRelativeTo(parent);
    pack();
    setVisible(true);
  }
  
  
  private JPanel createDirectionPanel() {
    // The panel for determining the search direction.
    JPanel directionPanel = new JPanel(new GridLayout(0, 1));
    directionPanel.setBorder(BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
        Localization.getLabel(strings[12])));
    
    ButtonGroup directionButtons = new ButtonGroup();

    JRadioButton radio = new JRadioButton(Localization.getLabel(strings[11]));
    // Only the forward radio has a listener; choosing the other radio deselects this one through
    // the ButtonGroup, which fires DESELECTED and sets isSearchForward to false.
    radio.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        isSearchForward = evt.getStateChange() == ItemEvent.SELECTED;
        clearPreviousSearch();
      }});
    // Selecting after the listener is attached fires SELECTED, so isSearchForward is set to true
    // here as well.
    radio.setSelected(true);
    directionPanel.add(radio);
    directionButtons.add(radio);
    
    radio = new JRadioButton(Localization.getLabel(strings[13]));
    directionPanel.add(radio);
    directionButtons.add(radio);
    
    return directionPanel;
  }
  

  private JPanel createOptionsPanel() {
    // The panel for selecting some options for search.
    JPanel optionsPanel = new JPanel(new GridLayout(0, 1));
    optionsPanel.setBorder(BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
        Localization.getLabel(strings[17])));
    
    JCheckBox chkBox = new JCheckBox(Localization.getLabel(strings[19]));
    chkBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        isCaseSensitive = e.getStateChange() == ItemEvent.SELECTED;
        clearPreviousSearch();
      }});
    optionsPanel.add(chkBox);
    
    chkBox = new JCheckBox(Localization.getLabel(strings[18]));
    chkBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        isWrapSearch = e.getStateChange() == ItemEvent.SELECTED;
        clearPreviousSearch();
      }});
    optionsPanel.add(chkBox);
    
    return optionsPanel;
  }
  

  private JPanel createButtonPanel() {
    GridBagLayout layout = new GridBagLayout();
    JPanel buttonPanel = new JPanel(layout);
    
    GridBagConstraints constraints = createDefaultConstraints();
    constraints.insets = new Insets(0, 10, 5, 0);
    findButton = new JButton(Localization.getLabel(strings[7]));
    // Lets the root pane use this button as the default button when one is assigned.
    findButton.setDefaultCapable(true);
    findButton.setMnemonic(65488);
    findButton.setActionCommand(ButtonAction.FIND.toString());
    findButton.addActionListener(buttonListener);
    layout.setConstraints(findButton, constraints);
    buttonPanel.add(findButton);
    
    constraints.gridx = 0;
    constraints.gridy = 1;
    replaceButton = new JButton(Localization.getLabel(strings[10]));
    replaceButton.setMnemonic(KeyEvent.VK_R);
    replaceButton.setActionCommand(ButtonAction.REPLACE.toString());
    replaceButton.addActionListener(buttonListener);
    layout.setConstraints(replaceButton, constraints);
    buttonPanel.add(replaceButton);
    
    constraints.gridx = 1;
    constraints.gridy = 0;
    replaceFindButton = new JButton(Localization.getLabel(strings[6]));
    replaceFindButton.setActionCommand(ButtonAction.REPLACE_FIND.toString());
    replaceFindButton.addActionListener(buttonListener);
    layout.setConstraints(replaceFindButton, constraints);
    buttonPanel.add(replaceFindButton);
    
    constraints.gridx = 1;
    constraints.gridy = 1;
    replaceAllButton = new JButton(Localization.getLabel(strings[9]));
    replaceAllButton.setActionCommand(ButtonAction.REPLACE_ALL.toString());
    replaceAllButton.addActionListener(buttonListener);
    layout.setConstraints(replaceAllButton, constraints);
    buttonPanel.add(replaceAllButton);
    
    constraints.gridx = 1;
    constraints.gridy = 2;
    JButton button = new JButton(Localization.getLabel(strings[8]));
    button.setActionCommand(ButtonAction.CLOSE.toString());
    button.addActionListener(buttonListener);
    layout.setConstraints(button, constraints);
    buttonPanel.add(button);
    
    return buttonPanel;
  }
  
  
  /**
   * Returns a fresh top-left, non-stretching, west-anchored constraint that callers then adjust.
   */
  private GridBagConstraints createDefaultConstraints() {
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.fill = GridBagConstraints.NONE;
    constraints.ipadx = 0;
    constraints.ipady = 0;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.weightx = 0;
    constraints.weighty = 0;
    
    return constraints;
  }
  
  
  /**
   * Empty text, or text equal to the current find string, leaves the dialog unchanged. Otherwise
   * the text is selected in the find combo and all replace buttons are enabled. text must not be
   * null, since length() is called on it.
   */
  public void setFindString(String text) {
    if (text.length() > 0 && ! text.equals(getFindString())) {
      findCombo.setSelectedItem(text);
      setReplaceButtonsEnabled(true);
      setReplaceAllButtonEnabled(true);
    }
  }
  
  
  /**
   * An empty combo with nothing typed yields null, mapped to "" so callers can call length() and
   * equals without null checks.
   */
  private String getFindString() {
    String result = (String) findCombo.getSelectedItem();
    if (result == null) {
      result = "";
    }
    return result;
  }
  
  
  private String getReplaceString() {
    String result = (String) replaceCombo.getSelectedItem();
    if (result == null) {
      result = "";
    }
    return result;
  }
  
  
  /**
   * params fill the placeholders of the resource pattern through MessageFormat; the beep is
   * optional here, unlike in showEditorMessage.
   */
  private void showMessage(String key, boolean doBeep, Object... params) {
    messageLabel.setText(java.text.MessageFormat.format(resources.getString(key), params));
    if (doBeep) {
      DialogUtilities.beep();
    }
  }
  
  
  /**
   * doBeep only picks the message key; the beep happens whenever a non-empty message is produced.
   * Example: searching "x" with previousSearch "y" hits END_OF_FILE with doBeep false, giving
   * strings[5]; FIND then stores "x", so a second click that again hits END_OF_FILE matches
   * isRepeatSearch and gives strings[1].
   */
  private void showEditorMessage(ScriptEditor.EditorResult result, boolean doBeep, Object... params) {
    String msg = "";

    switch (result) {
    case OK:
      // OK leaves msg empty, so there is no label update and no beep below.
      clearMessage();
      break;
    case FAILED:
      if (doBeep) {
        msg = java.text.MessageFormat.format(resources.getString(strings[2]), params);
      }
      else {
        msg = java.text.MessageFormat.format(resources.getString(strings[5]), params);
      }
      break;
    default:
      String key;

      switch (result) {
      case START_OF_FILE:
        if (isRepeatSearch()) {
          key = strings[3];
        }
        else if (doBeep) {
          key = strings[2];
        }
        else {
          key = strings[5];
        }
        break;
      case END_OF_FILE:
        if (isRepeatSearch()) {
          key = strings[1];
        }
        else if (doBeep) {
          key = strings[2];
        }
        else {
          key = strings[5];
        }
        break;
      // Same key validateSearchString shows for an empty find field.
      case NO_SELECT:
        key = strings[4];
        break;
      // Any other result gets the general key.
      default:
        key = strings[0];
        break;
      }

      msg = java.text.MessageFormat.format(resources.getString(key), params);
    }

    if (msg.length() > 0) {
      messageLabel.setText(msg);
      DialogUtilities.beep();
    }
  }
  
  
  private void clearMessage() {
    messageLabel.setText(" ");
  }
  
  
  private void setReplaceButtonsEnabled(boolean isEnabled) {
    replaceButton.setEnabled(isEnabled);
    replaceFindButton.setEnabled(isEnabled);
  }
  
  
  private void setReplaceAllButtonEnabled(boolean isEnabled) {
    replaceAllButton.setEnabled(isEnabled);
  }
  
  
  private void populateFindComboBox() {
    for (String s : frCtrl.getFindHistory()) {
      findCombo.addItem(s);
    }
  }
  
  
  private void populateReplaceComboBox() {
    for (String s : frCtrl.getReplaceHistory()) {
      replaceCombo.addItem(s);
    }
  }
  
  
  private String getCurrentSelection() {
    return frCtrl.getCurrentSelection();
  }
  
  
  /**
   * Compared ignoring case whatever the case-sensitive option says; a null or empty selection
   * never counts as selected.
   */
  private boolean isFindStringSelected() {
    boolean result = false;
    String current = frCtrl.getCurrentSelection();
    
    if (current != null && 
        current.length() > 0 && 
        current.equalsIgnoreCase(getFindString())) {
      
      result = true;
    }
    
    return result;
  }
  
  
  /**
   * The controller's lists are modified in place and mirrored into the combos, with the newest
   * entry at index 0. A string is added only if it differs from the current first entry, so older
   * duplicates stay: history [a, b] with find "b" becomes [b, a, b].
   */
  private void updateFindReplaceHistories() {
    String find = getFindString();
    if (find != null && find.length() > 0) {
      if (frCtrl.getFindHistory().size() == 0) {
        frCtrl.getFindHistory().add(find);
        findCombo.addItem(find);
      }
      else {
        if (! frCtrl.getFindHistory().get(0).equals(find)) {
          frCtrl.getFindHistory().add(0, find);
          findCombo.insertItemAt(find, 0);
        }
      }
    }
    
    String replace = getReplaceString();
    if (replace != null && replace.length() > 0) {
      if (frCtrl.getReplaceHistory().size() == 0) {
        frCtrl.getReplaceHistory().add(replace);
        replaceCombo.addItem(replace);
      }
      else {
        if (! frCtrl.getReplaceHistory().get(0).equals(replace)) {
          frCtrl.getReplaceHistory().add(0, replace);
          replaceCombo.insertItemAt(replace, 0);
        }
      }
    }
  }
  
  
  private void clearPreviousSearch() {
    previousSearch = "";
  }
  
  
  private void updatePreviousSearch() {
    previousSearch = getFindString();
  }
  
  
  /**
   * Follows the case option: previous "Foo" and current "foo" count as a repeat only when the
   * search ignores case.
   */
  private boolean isRepeatSearch() {
    return isCaseSensitive ?
        getFindString().equals(previousSearch) :
          getFindString().equalsIgnoreCase(previousSearch);
  }
  
  
  /**
   * An empty find field shows the key 4 message with a beep and stops the button action before
   * histories or the controller are touched.
   */
  private boolean validateSearchString() {
    boolean result = true;
    
    if (getFindString().length() == 0) {
      result = false;
      showMessage(strings[4], true);
    }
    
    return result;
  }
  

  /**
   * Takes a snapshot of the current text and options; later option changes do not affect an action
   * already built.
   */
  private FindReplaceAction createFindReplaceAction(FindReplaceAction.FindReplaceActionCommand actionCommand) {
    FindReplaceAction frAction = 
      new FindReplaceAction(
          actionCommand, 
          getFindString(), 
          getReplaceString(), 
          isSearchForward, 
          isCaseSensitive, 
          isWrapSearch);
    
    return frAction;
  }
  
  
  /**
   * Hides rather than disposes, after telling the controller through a CLOSE action.
   */
  private void closeDialog() {
    frCtrl.setActionCommand(createFindReplaceAction(FindReplaceAction.FindReplaceActionCommand.CLOSE));
    setVisible(false);
  }


  public static int flag = 0;
  /**
   * Indexes 0 to 19 are labels and message keys used throughout the dialog; index 20 is passed to
   * the Resources constructor.
   */
  private static final String[] strings;
  // Decodes the table of labels and resource keys, then loads the resources.
  static {
    String[] values = new String[21];
    String text = "";
    // state -1 fills slot 0, each state k fills slot k+1, and state 19 fills slot 20 and ends the
    // loop, so 21 passes fill all 21 slots in order.
    int state = -1;
    decode:
    for (;;) {
      char[] chars = text.toCharArray();
      int length = chars.length;
      for (int i = 0; length > i; ++i) {
        char c = chars[i];
        // Each character is XORed with one of five keys chosen by its position modulo 5, so
        // positions 0, 5, 10 share a key.
        switch (i % 5) {
          case 0:
            c = (char) (c ^ 10);
            break;
          case 1:
            c = (char) (c ^ 6);
            break;
          case 2:
            c = (char) (c ^ 95);
            break;
          case 3:
            c = (char) (c ^ 43);
            break;
          default:
            c = (char) (c ^ 81);
        }
        chars[i] = c;
      }
      text = new String(chars).intern();
      switch (state) {
        case 0:
          values[1] = text;
          text = "";
          values[2] = text = "";
          state = 1;
          continue;
        case 1:
          values[2] = text;
          text = "";
          values[3] = text = "";
          state = 2;
          continue;
        case 2:
          values[3] = text;
          text = "";
          values[4] = text = "";
          state = 3;
          continue;
        case 3:
          values[4] = text;
          text = "";
          values[5] = text = "";
          state = 4;
          continue;
        case 4:
          values[5] = text;
          text = "";
          values[6] = text = "";
          state = 5;
          continue;
        case 5:
          values[6] = text;
          text = "";
          values[7] = text = "";
          state = 6;
          continue;
        case 6:
          values[7] = text;
          text = "";
          values[8] = text = "";
          state = 7;
          continue;
        case 7:
          values[8] = text;
          text = "";
          values[9] = text = "";
          state = 8;
          continue;
        case 8:
          values[9] = text;
          text = "";
          values[10] = text = "";
          state = 9;
          continue;
        case 9:
          values[10] = text;
          text = "";
          values[11] = text = "";
          state = 10;
          continue;
        case 10:
          values[11] = text;
          text = "";
          values[12] = text = "";
          state = 11;
          continue;
        case 11:
          values[12] = text;
          text = "";
          values[13] = text = "";
          state = 12;
          continue;
        case 12:
          values[13] = text;
          text = "";
          values[14] = text = "";
          state = 13;
          continue;
        case 13:
          values[14] = text;
          text = "";
          values[15] = text = "";
          state = 14;
          continue;
        case 14:
          values[15] = text;
          text = "";
          values[16] = text = "";
          state = 15;
          continue;
        case 15:
          values[16] = text;
          text = "";
          values[17] = text = "";
          state = 16;
          continue;
        case 16:
          values[17] = text;
          text = "";
          values[18] = text = "";
          state = 17;
          continue;
        case 17:
          values[18] = text;
          text = "";
          values[19] = text = "";
          state = 18;
          continue;
        case 18:
          values[19] = text;
          text = "";
          values[20] = text = "";
          state = 19;
          continue;
        case 19:
          values[20] = text;
          // strings and resources are assigned only here, once every slot is filled, before any
          // constructor can read them.
          strings = values;
          FindReplaceDialog.resources =
            new Resources(new String[] { strings[20] });

          break decode;
        default:
          values[0] = text;
          text = "";
          values[1] = text = "";
          state = 0;
      }
    }
  }

}
