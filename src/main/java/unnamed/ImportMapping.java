package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Maps columns of an import file onto the mapping's columns. The per-column arrays start null, so
 * they must be allocated before use, all with the length of columnNames. positions[i] holds a file
 * column number, or -1 when none is chosen.
 */
public abstract class ImportMapping {
  /** Change events */
  private transient EventDispatcher events = new EventDispatcher(this);

  /** Application environment */
  public AppContext app = null;

  /*---------------------------------
   * Persisted values
   */

  /** Persistance Section */
  public String section = null;

  /** Column names */
  public String columnNames[] = null;

  /** Column labels */
  public String columnLabels[] = null;

  /** Column types (1 = date, 0 = amount) */
  public int columnKinds[] = null;

  /** Optional columns */
  public boolean optional[] = null;

  /** #Required Columns */
  public int requiredCount = 0;

  /*---------------------------------
   * Values associated with the JComponents.
   */

  /** File Column-Number associated with the JComponents (-1 if <i>unknown</i>) */
  public int positions[] = null;

  /** DateFilter values for DATE JComponents */
  public DateFilter dateFilters[] = null;

  /** Sign to apply to the AMOUNT fields */
  public int signs[] = null;

  /** Thousands separator to remove from the AMOUNT fields */
  public String thousandsSeparators[] = null;

  /*---------------------------------
   * Import settings
   */

  /** Label */
  public String label = null;

  //
  // Constructors
  //

  public ImportMapping(AppContext anApp, String aSection) {
    this.app = anApp;
    this.section = aSection;
  }

  public abstract void readValues(JComponent field, Object value, List errors)
      throws LoadException;

  public abstract void reset();

  public abstract void setValue(int aColumnNumber, String value) throws LoadException;

  public abstract Object createRecord(); // Creates a record from the current field values

  //
  // Observerable
  //

  public EventDispatcher getEvents() {
    return events;
  }

  //
  // Methods : Column Property Positions
  //  - the Index is the number of the JComponent
  //  - the Value is the Position of the file column, which, if -1, there is no match
  //

  public void setPosition(int property, int value) {
    // No range check is made here. An out-of-range property index throws, and the event then does
    // not fire.
    int oldValue = positions[property];
    positions[property] = value; // file column position from file, not component index
    events.fire("BEAN_IOP_FCP", new Integer(oldValue), new Integer(value));
  }

  public int getPosition(int property) {
    return positions[property];
  }

  public void clearPosition(int property) {
    int oldValue = positions[property];
    positions[property] = -1;
    events.fire("BEAN_IOP_FCP", new Integer(oldValue), new Integer(-1));
  }

  //
  // Public(ish) accessors
  //

  public int[] getPositions() {
    return positions;
  }

  public DateFilter[] getDateFilters() {
    return dateFilters;
  }

  public int[] getSigns() {
    return signs;
  }

  public String[] getThousandsSeparators() {
    return thousandsSeparators;
  }

  public String[] getColumnNames() {
    return columnNames;
  }

  public String[] getColumnLabels() {
    return columnLabels;
  }

  public String getLabel() {
    return label;
  }

  //
  // Transaction creation
  //

  // This is a string parser, not a string formatter.
  // This attempts to remove separators, whitespace and sign markers.
  public double parseAmount(String sep, String s) throws Exception {
    // A null or empty value parses as zero.
    if ((s == null) || "".equals(s)) {
      s = "0.0";
    } else {
      // remove any separator(s) if present
      if ((sep != null) && !"".equals(sep)) {
        StringBuffer temp = new StringBuffer("");
        int j;

        // Cuts out every occurrence of the separator. For example, "1,234,567" with sep ","
        // becomes "1234567".
        while ((j = s.indexOf(sep)) != -1) {
          temp.append(s.substring(0, j));
          s = s.substring(j + sep.length());
        }

        // Append last part
        temp.append(s);
        s = temp.toString();
      }

      // Remove any whitespace
      s = s.replaceAll("\\s", "");

      boolean neg = false;

      // Only the first matching sign rule applies. "12.50-" becomes "-12.50", "(12.50)" becomes
      // "-12.50", and a leading or trailing "+" is dropped.
      if (!neg && s.endsWith("-")) {
        s = "-" + s.substring(0, s.length() - 1);
        neg = true;
      }

      if (!neg && (s.startsWith("(") && s.endsWith(")"))) {
        s = "-" + s.substring(1, s.length() - 1);
        neg = true;
      }

      if (!neg && s.startsWith("+")) {
        s = s.substring(1, s.length());
        neg = true;
      }

      if (!neg && s.endsWith("+")) {
        s = s.substring(0, s.length() - 1);
        neg = true;
      }
    }

    // The application's NumberFormat decides the decimal symbol. A ParseException reaches the
    // caller, which reports it as a bad amount.
    return app.getNumberFormat().parse(s).doubleValue();
  }

  /**
   * Checks one row against every mapping column, reading nextRow[i] at the mapping column's own
   * index. It returns one error object per failing column. An unmapped optional column is not an
   * error.
   */
  public ArrayList collectErrors(String nextRow[]) {
    ArrayList errList = new ArrayList();

    for (int i = 0; i < columnNames.length; i++) {
      // Test if column positions specified
      int nbErrors = 0;
      boolean errNoCol = false;
      boolean errNoFilt = false;
      boolean errBadFilt = false;
      boolean errBadAmount = false;
      boolean errBadBalance = false;

      if (positions[i] == -1) {
        if (!optional[i]) {
          nbErrors++;
          errNoCol = true;
        }
      } else if (isDateColumn(i)) {
        // The instanceof test is also false for a null filter, so a missing filter is reported as
        // "no filter".
        if (dateFilters[i] instanceof DateFilter) {
          try {
            dateFilters[i].setDate(nextRow[i]);
          } catch (Exception ex) {
            nbErrors++;
            errBadFilt = true;
          }
        } else {
          nbErrors++;
          errNoFilt = true;
        }
      } else if (isAmountColumn(i)) {
        try {
          // The sign flips the parsed value. For example, "1,234.50" with sep "," and sign -1
          // gives -1234.5. The nested try keeps a setAmount rejection (balance error) apart from a
          // parse failure (amount error).
          double amt = parseAmount(thousandsSeparators[i], nextRow[i]) * signs[i];

          try {
            setAmount(i, nextRow[i], amt);
          } catch (Exception e) {
            nbErrors++;
            errBadBalance = true;
          }
        } catch (Exception e) {
          nbErrors++;
          errBadAmount = true;
        }
      }

      // Process control
      if (nbErrors > 0) {
        FieldError err = new FieldError(i);

        if (errNoCol) {
          err.addMessage("File column number not specified.");
        }

        if (errNoFilt) {
          err.addMessage("No date filter specified.");
        }

        if (errBadFilt) {
          err.addMessage("The date filter is invalid for the specified column number.");
        }

        if (errBadAmount) {
          err.addMessage("The column number specified contains an invalid amount.");
        }

        if (errBadBalance) {
          err.addMessage("The balance must be negative or zero.");
        }

        errList.add(err);
      }
    }

    return errList;
  }

  /**
   * Does nothing by default. An override may throw LoadException to reject an amount, and
   * collectErrors reports that as a balance error.
   */
  public void setAmount(int aColumnNumber, String aValue, double aAmount) throws LoadException {
  }

  /** Is column a DATE column? */
  public boolean isDateColumn(int aColumnNumber) {
    // A kind other than 0 or 1 is neither a date nor an amount, so only the missing-column check
    // applies to it.
    if (columnKinds[aColumnNumber] == 1) {
      return true;
    } else {
      return false;
    }
  }

  /** Is column an AMOUNT column? */
  public boolean isAmountColumn(int aColumnNumber) {
    if (columnKinds[aColumnNumber] == 0) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * errors must span rows.size() rows and each row's width. Cell [i][0] takes row-level messages
   * and [i][j] takes value errors. After all rows are read, any error throws LoadException with
   * the count as its message, and the built records are discarded.
   */
  public ArrayList importRows(ArrayList rows, Object errors[][]) throws LoadException {
    int nbErrors = 0;
    boolean badBalance = true;
    ArrayList records = new ArrayList();

    for (int i = 0; i < rows.size(); i++) {
      boolean rowInError = false;

      // Mapping is reset for every row
      reset();

      int nbRecColumns = 0;
      ArrayList nextRow = (ArrayList) rows.get(i);

      // Scan each file column specified for this account
      for (int j = 1; j < nextRow.size(); j++) { //skip "header" column
        int index = indexOfPosition(j);

        if (index != -1) {
          try {
            setValue(index, (String) nextRow.get(j));

            if (!optional[index]) {
              nbRecColumns++;
            }
          } catch (LoadException ex) {
            rowInError = true;
            nbErrors++;
            errors[i][j] = new String(ex.getMessage());
          }
        }
      }

      // Only non-optional values count toward completeness. A row that already logged a value
      // error gets no second row-level error.
      if (nbRecColumns == requiredCount) {
        records.add(createRecord());
      } else {
        if (!rowInError) {
          nbErrors++;
          errors[i][0] = "The row does not contain enough values.";
        }
      }
    }

    if (nbErrors > 0) {
      throw new LoadException(String.valueOf(nbErrors));
    }

    return records;
  }

  //
  // Mapped columns
  //

  public boolean isMapped(int aPosition) {
    if (indexOfPosition(aPosition) == -1) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Returns the index of the component mapped to the given file column position, or -1.
   */
  public int indexOfPosition(int aPosition) {
    // When two components share a position, the first one wins.
    for (int i = 0; i < positions.length; i++) {
      if (positions[i] == aPosition) {
        return i;
      }
    }

    return -1;
  }

  /**
   * Unlike clearPosition, this fires no change events. It returns true if any position was reset.
   */
  public boolean clearPositionsAbove(int aLevel) {
    boolean cleared = false;

    for (int i = 0; i < positions.length; i++) {
      if (positions[i] > aLevel) {
        positions[i] = -1;
        cleared = true;
      }
    }

    return cleared;
  }

  /*--------------------------------------------------*
   * Persistence
   *--------------------------------------------------*/

  public void load() {
    // A missing or unparsable property leaves the current value as it is. A date filter is built
    // only when both its order and its separator are stored.
    for (int i = 0; i < columnNames.length; i++) {
      // Retrieve mapping
      // - May not exist
      String s = app.getProperty(section, "col.pos" + i);

      if (s != null) {
        try {
          positions[i] = Integer.parseInt(s);
        } catch (Exception ex) {
        }
      }

      // Retrieve filters (if used in the mapping fields)
      s = app.getProperty(section, "date.filter.order" + i);

      String sep = app.getProperty(section, "date.filter.separator" + i);

      if ((s != null) && (sep != null)) {
        dateFilters[i] = new DateFilter(s, sep);
      }

      s = app.getProperty(section, "col.sign" + i);

      if (s != null) {
        try {
          signs[i] = Integer.parseInt(s);
        } catch (Exception ex) {
        }
      }

      s = app.getProperty(section, "col.currency" + i);

      if (s != null) {
        try {
          thousandsSeparators[i] = s;
        } catch (Exception ex) {
        }
      }
    }
  }

  /**
   * A column without a date filter saves none.
   */
  public void save() {
    for (int i = 0; i < columnNames.length; i++) {
      // Mapping
      app.setProperty(section, "col.pos" + i, positions[i]);

      // Data filters
      if (dateFilters[i] != null) {
        app.setProperty(section, "date.filter.order" + i, dateFilters[i].getOrder());
        app.setProperty(section, "date.filter.separator" + i, dateFilters[i].getSeparator());
      }
      app.setProperty(section, "col.sign" + i, signs[i]);
      app.setProperty(section, "col.currency" + i, thousandsSeparators[i]);
    }
  }

  /** The errors of one mapping column, as collectErrors reports them. */
  public static class FieldError {
    public int column;
    public ArrayList messages;

    public FieldError(int errorColumn) {
      column = errorColumn;
      messages = new ArrayList();
    }

    public int getFieldIndex() {
      return column;
    }

    public ArrayList getDetails() {
      return messages;
    }

    public void addMessage(Object key) {
      messages.add(key);
    }
  }
}
