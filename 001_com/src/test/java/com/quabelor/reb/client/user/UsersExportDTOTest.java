package com.quabelor.reb.client.user;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class UsersExportDTOTest {

    @Test
    public void headersAreTheDefaultsThenDevicesThenCustomProperties() {
        UsersExportDTO dto = new UsersExportDTO(Arrays.asList("Work Email", "Mobile"), Arrays.asList("Badge"));
        List<String> expected = new ArrayList<String>(UsersExportDTO.DEFAULT_HEADERS);
        expected.addAll(Arrays.asList("Work Email", "Mobile", "Badge"));
        assertEquals(expected, dto.getHeaders());
        assertEquals(UsersExportDTO.COL_OPERATION, dto.getHeaders().get(0));
        assertEquals(UsersExportDTO.COL_ROLES, dto.getHeaders().get(UsersExportDTO.DEFAULT_HEADERS.size() - 1));
    }

    @Test
    public void rowsFollowTheHeaderOrderAndAreKeyedByPerson() {
        UsersExportDTO dto = new UsersExportDTO(Arrays.asList("Mobile"), Arrays.asList("Badge"));
        Map<String, String> user = new HashMap<String, String>();
        user.put(UsersExportDTO.COL_PERSON_ID, "7");
        user.put(UsersExportDTO.COL_TARGET_NAME, "jsmith");
        user.put(UsersExportDTO.COL_LAST_NAME, "Smith");
        user.put("Badge", "B-1");
        user.put("Mobile", "555");
        dto.addUser(user);
        List<String> values = dto.getRows().get(0).getValues();
        assertEquals(dto.getHeaders().size(), values.size());
        assertEquals("jsmith", values.get(dto.getHeaders().indexOf(UsersExportDTO.COL_TARGET_NAME)));
        assertEquals("Smith", values.get(dto.getHeaders().indexOf(UsersExportDTO.COL_LAST_NAME)));
        assertEquals("555", values.get(dto.getHeaders().indexOf("Mobile")));
        assertEquals("B-1", values.get(values.size() - 1));
        assertEquals(null, values.get(dto.getHeaders().indexOf(UsersExportDTO.COL_SITE_NAME)));

        user.put(UsersExportDTO.COL_LAST_NAME, "Smyth");
        dto.addUser(user);
        Map<String, String> other = new HashMap<String, String>(user);
        other.put(UsersExportDTO.COL_PERSON_ID, "8");
        dto.addUser(other);
        assertEquals(2, dto.getRows().size());
        assertEquals(Arrays.asList("7", "8"), new ArrayList<String>(dto.getPersonIds()));
        assertEquals("Smyth", dto.getRows().get(0).getValues().get(dto.getHeaders().indexOf(UsersExportDTO.COL_LAST_NAME)));
    }
}
