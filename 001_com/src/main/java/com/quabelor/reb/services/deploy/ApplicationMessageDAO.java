/*
 * Runs one fixed HQL query through Spring's HibernateTemplate to load the voice script steps of a
 * presentation, binding the presentation id as the query's single positional parameter.
 */
package com.quabelor.reb.services.deploy;

import com.quabelor.reb.client.panel.VoiceScriptStep;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/*
 *  DAO class of Hibernate operations related to ApplicationMessages.
 */
public class ApplicationMessageDAO extends HibernateDaoSupport
{
   public List<VoiceScriptStep> getVoiceScriptStepsByPresentationId(long presentationId)
   {
      return getHibernateTemplate().find(HQL_GET_VOICE_SCRIPT_STEPS_BY_PRESENTATION_ID, presentationId);
   }
   
   private static final String HQL_GET_VOICE_SCRIPT_STEPS_BY_PRESENTATION_ID = "";
}
