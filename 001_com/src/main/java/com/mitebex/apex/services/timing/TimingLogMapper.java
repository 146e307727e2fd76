/*
 * Turns one JDBC result row into a TimingLog for Spring's RowMapper, reading each column by a name
 * taken from the columns table. Node, notification and parent become placeholder objects that
 * carry only their id, and stay null when the id column is SQL NULL. The event is a new EventImpl
 * holding only its id. The creation timestamp is read through a clone of the shared GMT calendar,
 * and the record is built with the eight-argument constructor, so type and event checks apply.
 */
package com.mitebex.apex.services.timing;

import com.mitebex.apex.model.event.EventImpl;
import com.mitebex.apex.model.location.Node;
import com.mitebex.apex.model.location.NodeImpl;
import com.mitebex.apex.model.location.TimeZone;
import com.mitebex.apex.model.notifications.Notification;
import com.mitebex.apex.model.notifications.NotificationBase;
import com.mitebex.apex.model.notifications.NotificationEvent;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;

import org.springframework.jdbc.core.RowMapper;

public class TimingLogMapper implements RowMapper {
  private static final String[] columns;

  public Object mapRow(final ResultSet resultSet, int rowNum) throws SQLException {
    // getBigDecimal returns null for SQL NULL, which is how a missing node id is detected.
    final BigDecimal nodeId = resultSet.getBigDecimal(columns[5]);
    Node node = nodeId == null ? null : new NodeImpl() {
    };

    if (node != null) {
      node.setId(nodeId.longValue());
    }
    
    final BigDecimal notificationId = resultSet.getBigDecimal(columns[3]);
    // The placeholder's process and terminate do nothing, publish returns null and every state
    // check returns false; callers get only the id set below.
    Notification notification = notificationId == null ? null : new NotificationBase() {

      @Override
      public void process(NotificationEvent event) {
      }

      @Override
      public Set<Notification> publish(NotificationEvent event) {
        return null;
      }

      @Override
      public boolean isActiveState() {
        return false;
      }

      @Override
      public boolean isCompleted() {
        return false;
      }

      @Override
      public boolean isTerminated() {
        return false;
      }

      @Override
      public void terminate() {
      }
        
    };
    if (notification != null) {
      notification.setId(notificationId.longValue());
    }
    
    final BigDecimal parentId = resultSet.getBigDecimal(columns[2]);
    // Built the same way as the notification placeholder, for the parent column.
    Notification parent = parentId == null ? null : new NotificationBase() {
      
      @Override
      public void process(NotificationEvent event) {
      }

      @Override
      public Set<Notification> publish(NotificationEvent event) {
        return null;
      }

      @Override
      public boolean isActiveState() {
        return false;
      }

      @Override
      public boolean isCompleted() {
        return false;
      }

      @Override
      public boolean isTerminated() {
        return false;
      }

      @Override
      public void terminate() {
      }
        
    };
    if (parent != null) {
      parent.setId(parentId.longValue());
    }
    
    EventImpl event = new EventImpl();
    
    // getLong yields 0 for SQL NULL, so a missing event id becomes 0 rather than an error.
    event.setId(resultSet.getLong(columns[1]));
    
    BigDecimal duration = resultSet.getBigDecimal(columns[0]);
    
    // The calendar is cloned per row because getTimestamp may set fields on the calendar it is
    // given, and the static instance is shared by every call. The timestamp column must be
    // non-null, or getTime throws. Duration keeps SQL NULL as null and drops any fractional part.
    TimingLog timing = new TimingLog
        (
         Long.valueOf(resultSet.getLong(columns[6])),                        // id
         resultSet.getString(columns[4]),                                    // type
         event,                                                              // event
         new Date(resultSet.getTimestamp(columns[7], (Calendar) GMT.clone()).getTime()),        // createDate
         node,                                                               // node
         duration == null ? null : Long.valueOf(duration.longValue()),       // duration
         notification,                                                       // notification
         parent                                                              // parent
        );
    
    return timing;
  }
  
  /**
   * Static initializers run in source order, so this field is set before the block below fills
   * columns; both finish before any mapRow call.
   */
  private static final Calendar GMT = Calendar.getInstance(TimeZone.getTimeZone(decode("")));

  static {
    String[] encoded = new String[] { "", "", "", "", "", "", "", "" };
    columns = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      columns[i] = decode(encoded[i]);
    }
  }

  // Decodes an obfuscated string literal.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    // A one-character input is XORed twice at position 0, first with 0x78 here and then with 4 in
    // the loop, a net mask of 0x7C.
    if (chars.length == 1) {
      chars[0] ^= 0x78;
    }
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 4;
          break;
        case 1:
          mask = 94;
          break;
        case 2:
          mask = 124;
          break;
        case 3:
          mask = 87;
          break;
        default:
          mask = 120;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }
}
