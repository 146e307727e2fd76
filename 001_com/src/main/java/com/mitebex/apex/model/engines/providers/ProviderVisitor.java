package com.mitebex.apex.model.engines.providers;

/** Visits service providers by their concrete kind. */
public interface ProviderVisitor
{
    /** Visits a provider with no kind-specific handling. */
    void visit(ProtocolServiceProviderImpl provider);

    /** Visits an SMPP provider. */
    void visit(SmppServiceProvider provider);
}
