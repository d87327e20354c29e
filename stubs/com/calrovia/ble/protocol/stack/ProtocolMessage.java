package com.calrovia.ble.protocol.stack;

/**
 * Stand-in for the vendor BLE SDK's protocol-stack entry (package not in the tree): one step of a worker's
 * queue, with an optional value for it.
 */
public class ProtocolMessage {
    private final ProtocolWorkflow operatingDirective;
    private final Object value;

    public ProtocolMessage(ProtocolWorkflow operatingDirective, Object value) {
        this.operatingDirective = operatingDirective;
        this.value = value;
    }

    public ProtocolWorkflow getOperatingDirective() {
        return operatingDirective;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(operatingDirective);
    }
}
