package com.mitebex.apex.services;

import com.mitebex.apex.AlarmPointObject;

/**
 * Person service; the person value classes log under its name.
 */
public class PersonServiceImpl extends AlarmPointObject {
}
