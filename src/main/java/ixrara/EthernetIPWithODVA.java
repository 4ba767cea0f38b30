/*
 * Sends single-attribute MessageRouter requests to a controller over the connection inherited from
 * EtherNetIP. Both public methods build a request protocol and pass it to executeSingle.
 * executeSingle wraps the request in a SendRRData encapsulation tagged with the connection's
 * session and runs it on that connection.
 */
package ixrara;

import ixrara.protocol.Encapsulation;
import ixrara.protocol.MessageRouterProtocol;
import ixrara.protocol.Protocol;
import ixrara.protocol.ProtocolAdapter;
import ixrara.protocol.SendRRDataProtocol;
import ixrara.protocol.SetAttributeSingleProtocol;
import ixrara.types.CNService;
import ixrara.types.LogicalAddressPath;

/**
 * A class to communicate with Controller via EtherNet/IP protocol with ODVA based MessageRouter service.
 */
public class EthernetIPWithODVA  extends EtherNetIP{
    public EthernetIPWithODVA(String address, int slot) {
        super(address, slot);
    }

    public void getAttributeSingle(final LogicalAddressPath logicalAddressPath, final ProtocolAdapter protocolAdapter) throws Exception {
        executeSingle(new MessageRouterProtocol(CNService.Get_Attribute_Single, logicalAddressPath, protocolAdapter));
    }

    /**
     * The logical path names the target, and the adapter supplies the value bytes written after
     * it.
     */
    public void setAttributeSingle(final LogicalAddressPath logicalAddressPath, final ProtocolAdapter protocolAdapter) throws Exception {
        executeSingle(new SetAttributeSingleProtocol(logicalAddressPath, protocolAdapter));
    }

    protected void executeSingle(Protocol messageRouterRequest) throws Exception {
        // The session is read from the connection on every call, so each request carries whatever
        // session the connection holds at that moment.
        final Encapsulation encap =
                new Encapsulation(Encapsulation.Command.SendRRData,
                        getConnection().getSession(),
                        new SendRRDataProtocol(messageRouterRequest));
        getConnection().execute(encap);
    }
}
