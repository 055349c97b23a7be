(function() {
	var ids = [
		'authError',
		'accessControlError',
		'pageTransitionError',
		'systemError',
		'sorry1',
		'sorry2',
		'ownersLoan',
		'ownersLease',
		'commonError',
		'unsubscribedMembers',
		'login',
		'json',
		'chooseCardJSON',
		'chooseCard',
		'myPageTop',
		'fuelDiscount'
	];
	var func = {
		'sorry1': function() {
			return {
				title: $('#contentsflat h2').text(),
				message: $('#contentsflat p').text()
			};
		},
		'sorry2': function() {
			return {
				title: $('h1').text(),
				message: $('p').text()
			};
		}
	};
	var pageId = '';
	$.each(ids, function(index, id) {
		if (pageId === '' && $('#' + id).length > 0) {
			pageId = id;
		}
	});
	var isJson = (pageId === 'json' || pageId === 'chooseCardJSON');
	var text = (pageId === '') ? '' : $('#' + pageId).text();
	var error = func[pageId] ? func[pageId]() : {title: '', message: isJson ? '' : text};
	return JSON.stringify({
		pageId: pageId,
		formName: $('form').eq(0).prop('name') || '',
		errorTitle: error.title,
		errorMessage: error.message,
		contents: isJson ? {json: JSON.parse(text)} : {}
	});
}())
