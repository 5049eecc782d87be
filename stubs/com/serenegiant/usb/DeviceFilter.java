// Stand-in for the UVC camera library's USB device filter.
package com.serenegiant.usb;

public class DeviceFilter {
}
