/*
 * Integer command codes that the ICommand classes return from getCode, grouped in the bands 0–12,
 * 100–109, 112–113 and 1000.
 */
package com.miletra.sdk.utils;

public interface CodeU2A
{
	int CopyAsset               = 0;
	int BatteryListenStart      = 1;
	int BatteryListenStop       = 2;
	int UniqueID                = 3;
	int RequestManifestPermissions            = 4;
	int RequestPermission       = 5;
	int RestartApp              = 6;
	int CopyContent             = 7;
	int OpenWebView             = 8;
	int Init                    = 9;
	int InstallAPK              = 10;
	int ExternalStorage        = 11;
	int CopyOneAsset            = 12;

	/**
	 * Codes from 100 up are used by the commands that call SdkManager, such as PlatformPay and
	 * CreateRole.
	 */
	int PlatformInit           = 100;
	int PlatformLogin          = 101;
	int PlatformLogout         = 102;
	int PlatformSwitchAccount  = 103;
	int PlatformPay            = 104;
	int PayFinished            = 105;
	/**
	 * CreateRole, RoleLogin and RoleLevelUp each lead to the same uploadRole call and differ only
	 * in this code.
	 */
	int CreateRole             = 106;
	int RoleLogin              = 107;
	int RoleLevelUp            = 108;
	int TencentLogin           = 109;

	int ShareToFaceBook       = 112;
	int GoToReview            = 113;

	/**
	 * CmdAFTrackEvent returns this code.
	 */
	int AFTrackEvent = 1000;

}
