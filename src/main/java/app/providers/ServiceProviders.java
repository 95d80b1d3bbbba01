/*
 * Keeps two shared AppService references and, in its static initializer, passes four factories to
 * CoreUtils.initService in a fixed order. Each factory's call() returns the instance field of its
 * paired holder class. The JVM creates a holder's instance only when that holder class is first
 * initialized, so each service object is built on the first call() of its factory, not when this
 * class loads. primaryService and secondaryService keep whatever initService returns for the
 * primary and camera factories. The static block runs once, on first use of ServiceProviders.
 */
package app.providers;

import app.core.AppService;
import app.core.internal.services.CameraService;
import app.core.internal.services.LocationService;
import app.core.internal.services.NotificationService;
import app.core.internal.services.ServiceRegistry;
import app.core.internal.services.SharedPrefsService;
import app.pay.boc.CoreUtils;

import java.util.concurrent.Callable;

/**
 * Shared service instances, each created lazily through a holder class.
 */
@SuppressWarnings({"AnonymousHasLambdaAlternative", "unused"})
public final class ServiceProviders
{
	public static final AppService primaryService;
	public static final AppService secondaryService;

	static {
		CoreUtils.initService(new LocationServiceFactory());
		primaryService = CoreUtils.initService(new PrimaryServiceFactory());
		secondaryService = CoreUtils.initService(new CameraServiceFactory());
		// Reading the registry forces its initialization
		ServiceRegistry registry = ServiceRegistry.instance;
		ServiceRegistry registryAgain = ServiceRegistry.instance;
		CoreUtils.initService(new NotificationServiceFactory());
	}

	public static final class PrimaryServiceHolder
	{
		/**
		 * Built on first access to PrimaryServiceHolder, which in this file happens only inside
		 * PrimaryServiceFactory.call(); JVM class initialization makes this one-time and
		 * thread-safe.
		 */
		public static final AppService instance = new SharedPrefsService();
	}

	public static final class PrimaryServiceFactory implements Callable
	{
		@Override
		public Object call() throws Exception {
			return PrimaryServiceHolder.instance;
		}
	}

	public static final class CameraServiceHolder
	{
		public static final AppService instance = new LocationService();
	}

	public static final class CameraServiceFactory implements Callable
	{
		@Override
		public Object call() throws Exception {
			return CameraServiceHolder.instance;
		}
	}

	public static final class LocationServiceHolder
	{
		public static final AppService instance = new NotificationService();
	}

	public static final class LocationServiceFactory implements Callable
	{
		@Override
		public Object call() throws Exception {
			return LocationServiceHolder.instance;
		}
	}

	public static final class NotificationServiceHolder
	{
		public static final AppService instance = new CameraService();
	}

	public static final class NotificationServiceFactory implements Callable
	{
		@Override
		public Object call() throws Exception {
			return NotificationServiceHolder.instance;
		}
	}
}
