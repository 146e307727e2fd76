package com.mitebex.apex.model.dataimport;

/** How serious an import error is. */
public enum ErrorClassification
{
    /** The record was imported with a problem. */
    WARNING,
    /** The record was not imported. */
    ERROR
}
