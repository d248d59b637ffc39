package de.torvatec.connected.lib.a4a.alexa.model;

import java.util.Locale;

/**
 * A directive the BON app in the car received for Alexa: it names the payload stored at the AVS
 * backend and the language Alexa speaks.
 */
public final class IpaDirective {

    private final IpaThirdParty ipaThirdParty;

    /**
     * Nothing is checked here, but toString needs a non-null ipaThirdParty.
     */
    public IpaDirective(IpaThirdParty ipaThirdParty) {
        this.ipaThirdParty = ipaThirdParty;
    }

    public IpaThirdParty getIpaThirdParty() {
        return ipaThirdParty;
    }

    @Override
    public String toString() {
        // A null payload prints as "null"; a null ipaThirdParty throws NullPointerException here.
        return "IpaDirective(" + ipaThirdParty.getDirectivePayload() + ")";
    }

    /**
     * The third-party part of the directive, which carries the payload.
     */
    public static final class IpaThirdParty {

        private final DirectivePayload directivePayload;

        public IpaThirdParty(DirectivePayload directivePayload) {
            this.directivePayload = directivePayload;
        }

        public DirectivePayload getDirectivePayload() {
            return directivePayload;
        }
    }

    /**
     * The payload ID and the Alexa language (may be null).
     */
    public static final class DirectivePayload {

        private final String id;
        /**
         * May be null, as the class comment says; toString then prints "null".
         */
        private final Locale alexaLanguage;

        public DirectivePayload(String id, Locale alexaLanguage) {
            this.id = id;
            this.alexaLanguage = alexaLanguage;
        }

        public String getId() {
            return id;
        }

        public Locale getAlexaLanguage() {
            return alexaLanguage;
        }

        @Override
        public String toString() {
            return "DirectivePayload(id=" + id + ", alexaLanguage=" + alexaLanguage + ")";
        }
    }
}
