/*
 * Unit tests that fix how JID splits an address into lower-cased node, domain and resource parts,
 * and how JIDUtil builds, joins and classifies addresses; each test compares the results against
 * literal expected strings.
 */
package org.welvelix.packet;

import com.galnovex.uap.sns.protocol.JIDUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class JIDTest {

    @Test
    public void parsesFullJidIntoLowerCasedParts() {
        // The input mixes case. The asserts below expect node and domain lower-cased. The resource
        // "ios-v2.3#ab" is expected to give device ios, version 2.3, and stream id "ab" from the
        // text after '#'.
        JID jid = JID.newInstance("Bob.App1.Etp1@IM.Server.Example/ios-v2.3#ab");
        assertEquals("bob.app1.etp1", jid.getNode());
        assertEquals("im.server.example", jid.getDomain());
        assertEquals("ios-v2.3#ab", jid.getResource());
        assertEquals("app1", jid.getAppId());
        assertEquals("etp1", jid.getEtpId());
        assertEquals(JID.Device.ios, jid.getDevice());
        assertEquals(2.3f, jid.getVersion(), 0f);
        assertEquals("ab", jid.getStreamID());
        // The compatible form is expected to drop the "#ab" stream suffix and keep the rest of the
        // resource.
        assertEquals("bob.app1.etp1@im.server.example/ios-v2.3", jid.toCompatibleString());
        assertEquals("bob.app1.etp1@im.server.example", jid.asBareJID().toString());
        assertFalse(jid.asBareJID().isFullJID());
    }

    @Test
    public void appIdOfSingleDotNodeIsTextBeforeTheDot() {
        // With two dot-separated labels, the first is expected as the app id and the second as the
        // etp id. The three-label node above gave its second and third labels instead.
        assertEquals("app1", JID.newInstance("app1.etp1@im.server.example").getAppId());
        assertEquals("etp1", JID.newInstance("app1.etp1@im.server.example").getEtpId());
    }

    @Test
    public void buildsResourceFromDeviceAndVersion() {
        // The second and third arguments appear in reverse order in the expected node "bob.42.7".
        // Version 2.35f is expected to show as "v2.3" in the resource.
        JID jid = JID.newInstance("bob", "7", "42", "im.example", JID.Device.android, 2.35f);
        assertEquals("bob.42.7@im.example/android-v2.3", jid.toString());
        // No '#' part is built into the resource, so no stream id is expected.
        assertNull(jid.getStreamID());
    }

    @Test
    public void jidUtilBuildsAndClassifiesJids() {
        // JIDUtil is expected to supply the domain itself. Room JIDs get the "conference."
        // subdomain.
        assertEquals("bob@im.server.example", JIDUtil.asUserJID("bob").toString());
        assertTrue(JIDUtil.isMUCJID(JIDUtil.asMUCJID("room1")));
        assertEquals("room1@conference.im.server.example", JIDUtil.asMUCJID("room1").toString());
        assertTrue(JIDUtil.isPubAccountJID(JIDUtil.asPubaccountJID("news")));
        assertTrue(JIDUtil.isAppJID("app1.etp1"));
        assertFalse(JIDUtil.isAppJID("bob.app1.etp1@im.server.example"));
        // The third argument comes first and the first comes last. It is expected trimmed, cut at
        // '@' and lower-cased.
        assertEquals("bob.app1.etp1", JIDUtil.asRealUserName("Etp1", "App1", " Bob@x "));
        assertTrue(JIDUtil.isSameApp("bob.app1.etp1", "app1.etp1@im.server.example"));
        // The version is read from a full JID string here, while the device is read from a bare
        // resource.
        assertEquals(3.1f, JIDUtil.versionFromResouce("bob@im.server.example/android-v3.1"), 0f);
        assertEquals(JID.Device.pc, JIDUtil.deviceFromResource("pc-v1.0"));
    }
}
