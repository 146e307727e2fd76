package com.mitebex.apex.model.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitebex.apex.access.AdministrativeGroup;
import com.mitebex.apex.access.StandardAdministrativeGroupImpl;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Custom messaging panels: the roles chosen by id, the URI check and the name length.
 */
public class CustomMessagingPanelImplTest {

    private static AdministrativeGroup role(long id) {
        AdministrativeGroup role = new StandardAdministrativeGroupImpl();
        role.setId(id);
        role.setName("role " + id);
        return role;
    }

    @Test
    public void selectsAndRemovesRolesById() {
        AdministrativeGroup first = role(1L);
        AdministrativeGroup second = role(2L);
        AdministrativeGroup third = role(3L);
        List<AdministrativeGroup> available = new ArrayList<AdministrativeGroup>(Arrays.asList(first, second, third));

        CustomMessagingPanelImpl panel = new CustomMessagingPanelImpl();
        panel.selectRoles(available, Arrays.asList("1", "3"));
        assertEquals(2, panel.getRoles().size());
        assertTrue(panel.getRoles().contains(first));
        assertTrue(panel.getRoles().contains(third));

        panel.removeRoles(Arrays.asList("3"));
        assertEquals(1, panel.getRoles().size());
        assertTrue(panel.getRoles().contains(first));

        panel.addRole(second);
        panel.removeRole(1L);
        assertEquals(1, panel.getRoles().size());
        assertTrue(panel.getRoles().contains(second));
    }

    @Test
    public void keepsAValidUri() {
        CustomMessagingPanelImpl panel = new CustomMessagingPanelImpl();
        panel.setURIPath("http://localhost/panel");
        assertEquals("http://localhost/panel", panel.getURIPath());
    }

    @Test(expected = AlarmPointInvalidDataException.class)
    public void refusesAMalformedUri() {
        new CustomMessagingPanelImpl().setURIPath("http://local host/a panel");
    }

    @Test(expected = AlarmPointInvalidArgumentException.class)
    public void refusesANameLongerThanAHundredCharacters() {
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < 101; i++) {
            name.append('n');
        }
        new CustomMessagingPanelImpl().setName(name.toString());
    }
}
